package com.valvato.nomalbean;

/**
 * Lock-screen article detail. No caller reads its content yet.
 */
public class LockDetailBean {
}
