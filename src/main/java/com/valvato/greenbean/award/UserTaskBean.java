package com.valvato.greenbean.award;

/**
 * One task inside UserProfileBean. No caller reads its content yet.
 */
public class UserTaskBean {
}
