package com.valvato.nomalbean;

/**
 * Lock-screen article list. No caller reads its content yet.
 */
public class LockBean {
}
