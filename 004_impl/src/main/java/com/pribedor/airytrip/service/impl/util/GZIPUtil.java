package com.pribedor.airytrip.service.impl.util;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.util.ZipUtil;

/** Gzip for message bodies, as Base64 text. */
public class GZIPUtil {
    public static String compress(String str) {
        return str == null ? null : Base64.encode(ZipUtil.gzip(str, "UTF-8"));
    }
}
