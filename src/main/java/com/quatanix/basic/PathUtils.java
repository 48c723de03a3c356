package com.quatanix.basic;

import android.text.TextUtils;

/**
 * 路径处理工具类
 * 
 * <p>提供URL路径相关的工具方法，支持版本提取和路径拼接。</p>
 * 
 */
public final class PathUtils {
    
    /**
     * 解析路径中的版本号
     * 
     * <p>去掉开头斜杠后，从路径的第二段提取版本号，支持v2、temp等特殊版本标识。</p>
     * 
     * <p>示例：</p>
     * <ul>
     *   <li>"/api/v2/store/info" -> "v2"</li>
     *   <li>"/api/v1/member/list" -> "v1"</li>
     *   <li>"/api/temp/auth/user" -> "temp"</li>
     *   <li>"store/info" -> "v1"（默认）</li>
     * </ul>
     * 
     * @param path 请求路径
     * @return 版本号（v1、v2或temp），默认为v1
     */
    public static String parseVersion(String path) {
        if (!TextUtils.isEmpty(path)) {
            String temp = path;
            // 移除开头的斜杠
            if (path.startsWith("/")) {
                temp = path.replaceFirst("/", "");
            }
            
            // 按斜杠分割路径
            String[] split = temp.split("/");
            if (split != null && split.length > 1) {
                String version = split[1];
                
                // 只识别v2和temp两个特殊版本
                if ("v2".equals(version)) {
                    return "v2";
                }
                if ("temp".equals(version)) {
                    return "temp";
                }
            }
        }
        
        // 默认返回v1版本
        return "v1";
    }
    
    /**
     * 拼接路径
     * 
     * <p>拼接基础路径和附加路径，两者之间缺少斜杠时补上一个。</p>
     * 
     * <p>示例：</p>
     * <ul>
     *   <li>joinPath("base", "path") -> "base/path"</li>
     *   <li>joinPath("base/", "path") -> "base/path"</li>
     *   <li>joinPath("base", "") -> "base"</li>
     * </ul>
     * 
     * @param base 基础路径
     * @param next 要拼接的路径
     * @return 拼接后的完整路径
     */
    public static String joinPath(String base, String next) {
        if (TextUtils.isEmpty(base) || TextUtils.isEmpty(next)) {
            return base + next;
        }
        
        // 如果基础路径不以斜杠结尾，且下一段不以斜杠开头，添加斜杠
        if (!base.endsWith("/") && !next.startsWith("/")) {
            return base + "/" + next;
        }
        
        return base + next;
    }
}
