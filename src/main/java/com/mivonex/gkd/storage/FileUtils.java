/*
 * Offers one static helper that returns a file name's extension with its leading dot; the
 * singleton instance is built in the static block.
 */
package com.mivonex.gkd.storage;

import java.util.List;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

public final class FileUtils {
 public static final FileUtils INSTANCE ;

 private FileUtils(){
 }

 // 返回带"."的扩展名，没有扩展名时返回空串
 public static String getFileExtension(String str){
  if(str == null){
   return "";
  }else{
   CharSequence charSequence = StringsKt.trim(str);
   // The name is trimmed, then split on every dot (limit 0 means no limit). "a.tar.gz" gives
   // ".gz", "photo.jpg " gives ".jpg", "noext" gives "", and "file." gives "." because the empty
   // last part is kept.
   List parts = new Regex("\\.").split(charSequence.toString(), 0);

   if(parts.size() < 2){
    return "";
   }else{
    StringBuilder builder = new StringBuilder();
    builder.append(".");
    builder.append((String)parts.get(parts.size() - 1));
    return builder.toString();
   }
  }
 }

 static {
  FileUtils fileUtils = new FileUtils();
  INSTANCE = fileUtils;
 }
}
