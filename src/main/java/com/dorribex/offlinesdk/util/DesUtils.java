/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, turning the ciphertext
 * into an uppercase hex string and back. Each encrypt or decrypt call builds a fresh Cipher from
 * the shared constant iv and either the class key or a key the caller passes, so text encrypted
 * with one key decrypts only with that same key. bytesToString and StringToBytes convert between
 * cipher bytes and hex text. strUtils prints results to standard error, and main reads
 * src/Payment.xml, encrypts it, writes the hex to src/Payment.ini, then decrypts it and prints the
 * result.
 */
package com.dorribex.offlinesdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 使用cbc模式，需要一个向量iv，可增加加密算法的强度
 */
public class DesUtils {
    /**
     * 密钥
     */
    private final static String desKey = "CHANGEME";
    /**
     * 向量
     */
    private final static byte[] iv = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06,
            0x07, 0x08 };
    /**
     * 加解密统一使用的编码方式
     */
    private final static String encoding = "utf-8";

    private final static String baseAlgorithm = "DES";
    /**
     * Padding rounds each plaintext up to the next multiple of 8 bytes, adding a full block when
     * it already fits: 5 bytes give 8 bytes of ciphertext (16 hex characters), and 8 bytes give 16
     * bytes (32 hex characters).
     */
    private final static String algorithm = "DES/CBC/PKCS5Padding";
    /**
     * 加密
     *
     * @param plainText
     *            普通文本
     * @return
     * @throws Exception
     */
    public static String encryption(String plainText) throws Exception {
        byte[] encryptData = null;
        // 得到iv的IvParameterSpec对象
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // 得到DES密钥的SecretKeySpec对象
        SecretKey secretKey = new SecretKeySpec(desKey.getBytes(), baseAlgorithm);
        // 初始化Cipher
        Cipher cipher = Cipher.getInstance(algorithm);
        // The key bytes come from getBytes() in the platform default charset, while the text uses
        // utf-8; a key shorter than 8 bytes makes init throw.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        // 加密数据
        encryptData = cipher.doFinal(plainText.getBytes(encoding));
        // Each ciphertext byte becomes two hex characters, so the result is twice the ciphertext
        // length.
        return bytesToString(encryptData);
    }

    /**
     * 加密
     *
     * @param plainText
     *            普通文本
     * @return
     * @throws Exception
     */
    public static String encryption(String desKey,String plainText) throws Exception {
        byte[] encryptData = null;
        // 得到iv的IvParameterSpec对象
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // 得到DES密钥的SecretKeySpec对象
        SecretKeySpec secretKey = new SecretKeySpec(desKey.getBytes(), baseAlgorithm);
        // 初始化Cipher
        Cipher cipher = Cipher.getInstance(algorithm);
        // The steps match the one-argument form, but the caller's key replaces the class key, so
        // decryption must be given the same key.
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivParameterSpec);
        // 加密数据
        encryptData = cipher.doFinal(plainText.getBytes(encoding));

        return bytesToString(encryptData);
    }



    /**
     * 解密
     *
     * @param encryptText
     *            加密文本
     * @return
     * @throws Exception
     */
    public static String decrypt(String encryptText) throws Exception {
        byte[] decryptData = null;
        // Malformed hex pairs become zero bytes rather than errors, so bad input is caught, if at
        // all, by doFinal, which throws when the byte count is not a multiple of 8 or the padding
        // is wrong.
        byte[] textByte = StringToBytes(encryptText);
        // 得到iv的IvParameterSpec对象
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // 得到DES密钥的SecretKeySpec对象
        SecretKey secretKey = new SecretKeySpec(desKey.getBytes(), baseAlgorithm);
        // 初始化Cipher
        Cipher cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        // 解密数据
        decryptData = cipher.doFinal(textByte);
        // Decoding with utf-8 mirrors the encoding used by encryption.
        return new String(decryptData, encoding);
    }



    /**
     * 解密
     *
     * @param encryptText
     *            加密文本
     * @return
     * @throws Exception
     */
    public static String decrypt(String desKey,String encryptText) throws Exception {
        byte[] decryptData = null;
        byte[] textByte = StringToBytes(encryptText);
        // 得到iv的IvParameterSpec对象
        IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
        // 得到DES密钥的SecretKeySpec对象
        SecretKey secretKey = new SecretKeySpec(desKey.getBytes(), baseAlgorithm);
        // 初始化Cipher
        Cipher cipher = Cipher.getInstance(algorithm);
        // Only the key that encrypted the text gives the plaintext back; another key usually ends
        // in a padding error or garbled output.
        cipher.init(Cipher.DECRYPT_MODE, secretKey, ivParameterSpec);
        // 解密数据
        decryptData = cipher.doFinal(textByte);
        return new String(decryptData, encoding);

    }



    /**
     * 把二进制数据转换为十六进制表示,ASCII形式
     */
    private static String bytesToString(byte[] barray) {
        String hex = "";
        for (int i = 0; i < barray.length; i++) {
            char cl, cr;
            // The mask keeps the low four bits of the value from UByte.byteToShort, and the next
            // line keeps the high four, shifted down; for byte 0x3C, sl becomes 3 and sr becomes
            // 12.
            short sr = (short) (UByte.byteToShort(barray[i]) & 0x000F);
            short sl = (short) (UByte.byteToShort(barray[i]) & 0x00F0);
            sl >>= 4;
            // Values 0 to 9 map to '0' to '9' (48 is '0') and 10 to 15 map to 'A' to 'F' (65 is
            // 'A'), so 0x3C becomes "3C" and the output is always uppercase.
            if (sl >= 0 && sl <= 9)
                cl = (char) (sl + 48);
            else
                cl = (char) (sl + 65 - 10);
            if (sr >= 0 && sr <= 9)
                cr = (char) (sr + 48);
            else
                cr = (char) (sr + 65 - 10);
            hex += cl;
            hex += cr;
        }
        return hex;
    }

    /**
     * 把十六进制ASCII转换为二进制数据
     */
    private static byte[] StringToBytes(String str) {
        // An odd-length string drops its last character, because the pair count is length / 2.
        byte[] b = new byte[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            char l, r;
            l = str.charAt(i * 2);
            r = str.charAt(i * 2 + 1);
            short tv;
            // Uppercase and lowercase digits are both accepted, and any other left character gives
            // a high nibble of 0; for "3c", 3 << 4 = 48, then 48 | 12 = 60.
            if (l >= '0' && l <= '9')
                tv = (short) (l - 48);
            else if (l >= 'A' && l <= 'F')
                tv = (short) (l - 65 + 10);
            else if (l >= 'a' && l <= 'f')
                tv = (short) (l - 97 + 10);
            else
                tv = 0;
            tv <<= 4;
            // An invalid right character resets tv to 0, so the whole byte becomes 0, not only its
            // low nibble.
            if (r >= '0' && r <= '9')
                tv |= (short) (r - 48);
            else if (r >= 'A' && r <= 'F')
                tv |= (short) (r - 65 + 10);
            else if (r >= 'a' && r <= 'f')
                tv |= (short) (r - 97 + 10);
            else
                tv = 0;
            b[i] = shortToByte(tv);
        }
        return b;
    }

    /**
     * short到字节的转换.
     */
    private static byte shortToByte(short v) {
        // The mask keeps only the low 8 bits (0 to 255), and values above 127 fold into negative
        // bytes: for 200, 72 | -128 = -56, which has the same bits as 200.
        short value = (short) (v & 0x000000FF);
        byte valueB;
        if (value <= 127)
            valueB = (byte) value;
        else
            valueB = (byte) (((byte) (value - 128) | ((byte) 128)));
        return valueB;
    }

    /**
     * Mode 1 prints the hex ciphertext and mode 2 prints the decrypted text, both to standard
     * error and both with the class key; any other mode prints nothing.
     */
    public static void strUtils(int mode,String invoiceNoStr)throws Exception {
        if (mode == 1) {
            System.err.println(DesUtils.encryption(invoiceNoStr));
        } else if (mode == 2) {
            String decryptStr = invoiceNoStr;
            // Hex from encryption always has a length that is a multiple of 16, so other lengths
            // are cut at the first "-"; with no "-" present, indexOf returns -1 and substring
            // throws.
            if ((decryptStr.length() % 8) != 0) {
                decryptStr=decryptStr.substring(0, decryptStr.indexOf("-"));
            }
            System.err.println(DesUtils.decrypt(decryptStr));
        }

    }
    /**
     * Lines are joined with their line breaks removed and are read in the platform default
     * charset; if the file is missing, the reader stays null, the BufferedReader constructor
     * throws, and the method returns null, which main checks for.
     */
    private static String getContentFromFile(String path){
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(new FileInputStream(new File(path)));
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }
        String line, result = null;
        try {
            result = "";
            BufferedReader bufferedReader = new BufferedReader(reader);
            while ((line = bufferedReader.readLine()) != null) {// 判断最后一行不存在，为空结束循环
                result += line;
            }
            reader.close();
            bufferedReader.close();
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }
        return result;
    }


    public static void writeFile( String str) {
        try {
            // The path is relative to the working directory, the same folder main reads from.
            String filepath = "src/Payment.ini";
            File file = new File(filepath);
            if(!file.exists()){
                file.createNewFile();
            }
            // 写入文件
            FileOutputStream out = new FileOutputStream(file, false); // 如果追加方式用true
            out.write(str.getBytes("utf-8"));// 注意需要转换对应的字符集
            out.close();
        } catch (IOException ex) {
            // The IOException is rethrown unchecked, so callers need no throws clause.
            throw new RuntimeException(ex);
        }
    }
    public static void main(String[] args) throws Exception {

        String msg = getContentFromFile("src/Payment.xml");
        if (msg == null) throw new IOException("cannot read src/Payment.xml");
        System.out.println("msg "+msg);
        String str = DesUtils.encryption(msg);
        System.out.println("encryption "+str);

        // The hex is saved before the round trip, and decrypting it should print msg again.
        writeFile(str);

        String dec = DesUtils.decrypt(str);
        System.out.println("decrypt"+dec);
    }
}
