/*
 * Small file helpers: they read a text file into one string, write or append a string while
 * creating missing parent directories, derive a parent path, and check the external-storage write
 * permission.
 */
package com.zeus.core.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.zeus.core.utils.IoUtils;
import com.zeus.core.utils.LogUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileUtils {

    private static final String TAG = "com.zeus.core.b.h.c";

    /**
     * 读取文件
     */
    public static String readFile(String filePath) {
        // Returns null for an empty path, a missing file or a directory.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }

        File file = new File(filePath);
        if (!file.isFile()) {
            return null;
        }

        if (!file.exists()) {
            return null;
        }

        BufferedReader reader = null;
        String content = "";
        try {
            // Bytes are decoded with the platform default charset.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, so a file holding a, newline, b reads as
                // ab. An IOException, including one on opening, returns what was read so far,
                // possibly an empty string.
                content += line;
            }
        } catch (IOException e) {
            LogUtils.e(TAG, "IOException:", e);
        } finally {
            IoUtils.close(reader);
        }
        return content;
    }


    /**
     * 是否有读写文件权限
     */
    public static boolean hasStoragePermission(Context context) {
        // Before Android 6.0 the permission is granted at install time, so true is returned
        // without a check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上
            return context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }
        return true;
    }

    /**
     * 写文件  默认不追加
     *
     * @param filePath 文件路径
     * @param content  文件内容
     */
    public static boolean writeFile(String filePath, String content) {
        return FileUtils.writeFile(filePath, content, false);
    }

    /**
     * 写文件
     *
     * @param filePath 文件路径
     * @param content  文件内容
     * @param append   是否追加,true为追加内容  false为覆盖内容
     */
    public static boolean writeFile(String filePath, String content, boolean append) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        FileWriter writer = null;
        try {
            // The parent directory must exist or be created first; otherwise nothing is written
            // and false is returned.
            if (!ensureParentDir(filePath)) {//文件父目录不存在 && 创建父目录
                LogUtils.w(TAG, "Make dir failed");
                return false;
            }
            //append为true时：在文件后追加     为false时：从零开始  覆盖文件  -->  文件存在 清空并写入;文件不存在 新建并写入
            writer = new FileWriter(filePath, append);
            writer.write(content);
            writer.flush();
        } catch (IOException e) {
            LogUtils.e(TAG, "IOException:", e);
            return false;
        } finally {
            IoUtils.close(writer);
        }

        // Reached only when the write and flush finished without an IOException.
        return true;
    }

    /**
     * 创建目录,如果已经存在,则不会创建
     * 创建指定路径的目录,而不是文件  目录
     */
    public static boolean ensureParentDir(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }

        String folderName = getParentPath(filePath);
        File folderFile = new File(folderName);
        LogUtils.d(TAG, "folderName:" + folderName);
        // An existing directory counts as success; otherwise mkdirs creates every missing level
        // and its result is returned.
        if (folderFile.exists() && folderFile.isDirectory()) {
            return true;
        }
        return folderFile.mkdirs();
    }

    /**
     * 获取父目录
     * /mnt/sdcard/UUID
     * <p>
     * 截取前面路径     /mnt/sdcard
     */
    public static String getParentPath(String path) {
        if (path == null || path.length() == 0) {
            return path;
        }

        // Example: /mnt/sdcard/UUID gives /mnt/sdcard. A path without any separator, or a null or
        // empty one, comes back unchanged.
        int segmentStart = path.lastIndexOf(File.separator);
        if (segmentStart == -1) {
            return path;
        }
        int parentPathEnd = segmentStart;
        return path.substring(0, parentPathEnd);
    }

}
