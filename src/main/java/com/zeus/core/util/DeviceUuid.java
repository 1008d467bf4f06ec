/*
 * Finds or creates a stable per-device id string and keeps it in static memory and in UUID3 files,
 * on external storage and in the app's files directory. getDeviceUuid tries three file generations
 * in order, newest first, each on external storage and then in the files directory. UUID3 and
 * UUID2 contents go through different decrypt calls, while UUID holds the plain id. Whatever is
 * found or generated is saved back as UUID3, so later lookups succeed at the first step.
 */
package com.zeus.core.util;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import com.zeus.core.crypto.CryptoUtils;
import com.zeus.core.utils.DeviceInfo;
import com.zeus.core.utils.LogUtils;

import java.io.File;
import java.util.UUID;

/**
 * 设备UUID 封装
 */
public class DeviceUuid {

    private static final String TAG = "com.zeus.core.b.h.e";
    /**
     * Once non-empty, getDeviceUuid returns this value without touching any files.
     */
    private static String uuid;

    //内存卡上的 名字   sdcard目录
    private static String uuidPath = File.separator + "zeus" + File.separator + "UUID";//   /zeus/UUID
    //内存卡上的 名字2   sdcard目录
    private static String uuidPath2 = File.separator + "zeus" + File.separator + "UUID2";//   /zeus/UUID2
    //内存卡上的 名字3  此为最新版本路径    sdcard目录
    private static String uuidPath3 = File.separator + "zeus" + File.separator + "UUID3";//   /zeus/UUID3

    /**
     * 获取内存卡路径
     * 手机文件夹路径
     */
    private static String getSdCardPath() {
        // Returns null unless external storage is mounted, which makes every external path below
        // get skipped.
        boolean exist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (exist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            return null;
        }
    }

    /**
     * 依次从UUID3、UUID2、UUID读取，都没有时生成新的uuid，并加密保存到UUID3
     * 获取该设备唯一标识符
     */
    public static String getDeviceUuid(Context context) {
        if (TextUtils.isEmpty(uuid)) {//UUID不存在，直接从内存卡中获取
            // uuidFile keeps its last value when a later path cannot be built, so a read may reuse
            // the previous path or stay null; readFile returns null for a null path.
            String uuidFile = null;
            //没有读写权限的话返回null   /zeus/UUID3
            String sdcardPath = getSdCardPathIfGranted(context);
            if (!TextUtils.isEmpty(sdcardPath)) {
                uuidFile = sdcardPath + uuidPath3;
            }
            //读取sdcard中的UUID3  返回加密后的字符串
            String cipher = FileUtils.readFile(uuidFile);//直接读取UUID3文件中的内容
            // Falls back to the files-directory copy when external storage is missing, not
            // granted, or holds no UUID3.
            if (TextUtils.isEmpty(cipher)) {
                // files目录
                String filesPath = getFilesDirPath(context);
                if (!TextUtils.isEmpty(filesPath)) {
                    uuidFile = filesPath + uuidPath3;
                }
                cipher = FileUtils.readFile(uuidFile);
            }

            // With no UUID3 anywhere, the encrypted UUID2 copies are tried, then the plain UUID
            // file, then a new id is generated.
            if (TextUtils.isEmpty(cipher)) {//读UUID2，并且加密、保存UUID3
                String sdcardPath2 = getSdCardPathIfGranted(context);
                if (!TextUtils.isEmpty(sdcardPath2)) {
                    uuidFile = sdcardPath2 + uuidPath2;
                }
                cipher = FileUtils.readFile(uuidFile);
                if (TextUtils.isEmpty(cipher)) {
                    String filesPath = getFilesDirPath(context);
                    if (!TextUtils.isEmpty(filesPath)) {
                        uuidFile = filesPath + uuidPath2;
                    }
                    cipher = FileUtils.readFile(uuidFile);
                }

                String temp = null;
                if (TextUtils.isEmpty(cipher)) {//UUID文件未加密，直接读UUID
                    //读取的是文件中的值
                    String sdcardPath3 = getSdCardPathIfGranted(context);
                    if (!TextUtils.isEmpty(sdcardPath3)) {
                        uuidFile = sdcardPath3 + uuidPath;
                    }
                    temp = FileUtils.readFile(uuidFile);
                    if (TextUtils.isEmpty(temp)) {
                        String filesPath = getFilesDirPath(context);
                        // If no files path is available, the external UUID path is read again.
                        temp = FileUtils.readFile(!TextUtils.isEmpty(filesPath) ? filesPath + uuidPath : uuidFile);
                    }

                    // 读到的值为空或是固定值时重新生成
                    if (TextUtils.isEmpty(temp) || "cad25729-ddc3-3ee5-9dad-f1b84807c9b2".equals(temp.trim())) {
                        // A stored plain value equal to the fixed string above is treated as
                        // empty. A name-based UUID means the same identifier always yields the
                        // same id. Example: an identifier like 0000 has no mixed characters, so
                        // the Android ID is used instead.
                        String str = DeviceInfo.getDeviceIdentifier(context);

                        UUID result = null;
                        try {
                            // 字符全部相同时改用android_id
                            if (hasMixedChars(str)) {
                                result = UUID.nameUUIDFromBytes(str.getBytes("utf8"));
                            } else {//获取android_id
                                String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                                // One specific Android ID value gets a random UUID instead of a
                                // name-based one.
                                if ("9774d56d682e549c".equals(id)) {
                                    result = UUID.randomUUID();
                                } else {
                                    result = UUID.nameUUIDFromBytes(id.getBytes("utf8"));
                                }
                            }
                            temp = result.toString();
                        } catch (Exception e) {
                            // 备用 手动生成一个随机uuid
                            temp = UUID.randomUUID().toString();
                        }
                    }
                } else {
                    //对cipher进行二次处理  取出uuid
                    temp = CryptoUtils.decryptPrimary(cipher);
                }
                // Only a non-empty value is kept; it is re-encrypted with encryptSecondary so the
                // next lookup finds it as UUID3.
                if (!TextUtils.isEmpty(temp)) {
                    uuid = temp;
                    // 以最新方式保存
                    String tempCipher = CryptoUtils.encryptSecondary(temp);
                    saveUuid(context, tempCipher);//加密存储uuid
                }
            } else {
                //UUID3已经是加密过的，本次解密出uuid
                uuid = CryptoUtils.decryptSecondary(cipher);
                // Rewrites the unchanged ciphertext to both locations, so a copy found in one
                // place is restored to the other.
                saveUuid(context, cipher);
            }

            LogUtils.d(TAG, "uuid:" + uuid);
        }
        // The returned id is trimmed and never null. An empty result leaves uuid empty, so the
        // next call searches again.
        return TextUtils.isEmpty(uuid) ? "" : uuid.trim();
    }

    /**
     * 存储uuid到sd卡的指定路径中 /zeus/UUID3
     * 以及app私有文件目录   getFilesDir()
     */
    private static void saveUuid(Context context, String cipher) {
        String sdcardPath = getSdCardPathIfGranted(context);
        if (!TextUtils.isEmpty(sdcardPath)) {
            //写入/zeus/UUID3 uuid保存到文件中  有sdcard写读取权限时
            FileUtils.writeFile(sdcardPath + uuidPath3, cipher);
        }

        String filesPath = getFilesDirPath(context);
        if (!TextUtils.isEmpty(filesPath)) {
            //写入到app私有文件目录中
            FileUtils.writeFile(filesPath + uuidPath3, cipher);
        }
    }

    /**
     * 字符串中是否是包含不同的字符
     */
    private static boolean hasMixedChars(String str) {
        //寻找不同字符,只有存在不同字符返回true,否则返回false
        if (!TextUtils.isEmpty(str)) {
            // Example: "aab" returns true at index 2, while "aaa", a single character, null or
            // empty all return false.
            char cmp = str.charAt(0);
            for (int i = 1; i < str.length(); i++) {
                if (cmp != str.charAt(i)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 内存卡路径   getSdCardPath()
     *
     * @return 有读写权限时返回sdcard路径,否则返回null
     */
    private static String getSdCardPathIfGranted(Context context) {
        // Both the storage permission and a mounted state are required for a non-null path.
        if (FileUtils.hasStoragePermission(context)) {
            return getSdCardPath();
        }
        return null;
    }


    /**
     * 获取项目文件目录
     * <p>
     * 注意：文件目录是手机上的文件目录，并不是sd卡上的目录
     * 存储在此目录的文件只能被自己的app访问，其他app无权访问
     */
    private static String getFilesDirPath(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }

}
