package com.minedex.bean;

import com.valvato.nomalbean.BaseUgcBean;

/**
 * The quiz service's reply envelope: succ, code, status and msg, the same fields as the
 * award and UGC replies, so it is BaseUgcBean under this package's name. succ with code 0 is
 * an accepted action; other codes give the reason (401 time up, 400 eliminated, ...).
 */
public class BaseBean extends BaseUgcBean {
}
