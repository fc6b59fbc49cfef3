/*
 * Plain holder with one public String field named error.
 */
package com.valvato.greenbean;

public class Error {
    public String error;
}
