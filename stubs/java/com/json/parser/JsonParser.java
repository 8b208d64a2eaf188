/** Stand-in for the com.json.parser library: parses JSON with fastjson. */
package com.json.parser;

import com.alibaba.fastjson.JSON;

public class JsonParser {

    public static <T> T parse(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }
}
