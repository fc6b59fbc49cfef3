package com.valvato.greenbean.award;

/**
 * Check-in status inside UserProfileBean. No caller reads its content yet.
 */
public class UserCheckStatusBean {
}
