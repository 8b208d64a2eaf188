/**
 * Stand-in for the private common library (com.abc.common): a cloud query response. Public field
 * and no-arg constructor so fastjson can read and write it.
 */
package com.abc.common.entity;

import java.util.List;

public class CloudResult<T> {

    public List<T> results;

    @Override
    public String toString() {
        return "CloudResult{results=" + results + "}";
    }
}
