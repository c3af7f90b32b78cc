/*
 * Converts between hexadecimal text and byte arrays, reading or writing two characters per byte;
 * encoded output is uppercase.
 */
package com.evnotra.Pregnant1.utils;

public final class HexUtil {

	public static final char[] HEX_CHARS = "0123456789abcdef".toCharArray();

	/**
	 * 将十六进制的字符串转换成byte数组
	 */
	public static byte[] hexStringToBytes(String str) {
		byte[] ret = new byte[str.length() / 2];
		char[] tmp = str.toCharArray();
		for (int i = 0; i < ret.length; i++) { // 每2个字符，为1个字节
			// High nibble first, e.g. "1A" gives 1 << 4 | 10 = 26; an odd trailing character is
			// ignored because ret holds length / 2 bytes.
			ret[i] = (byte) (hexCharToNibble(tmp[2 * i]) << 4 | hexCharToNibble(tmp[2 * i + 1]));
		}
		return ret;
	}

	private static byte hexCharToNibble(char c) {
		String s = "0123456789ABCDEF";
		// The table is uppercase only, so input is expected to use 0-9 and A-F.
		byte i = (byte)s.indexOf(c);
		return i;
	}

	/**  
     * 将Byte数组转换成{@code String}表示形式  
     * @param buffer  
     * @return 返回空字符串或者十六进制字符串  
     */  
    public static final String bytesToHexString(byte[] buffer)   
    {  
        String h = "";   
          
        if (buffer == null)   
        {   
            // 数组为空时返回空字符串 
            h = "";   
        }   
        else   
        {   
        	StringBuffer sb = new StringBuffer(buffer.length);
            String temp = "";   
            for (int i = 0; i < buffer.length; i++)   
            {   
                // Masking with 0xFF maps a negative byte to 0-255, e.g. -1 gives "ff"; values
                // below 16 get a leading zero, so 10 becomes "0A".
                temp = Integer.toHexString((int) buffer[i] & 0xFF);   
                
				if (temp.length() < 2) {
    				// 只有一位时补0
					sb.append(0);
                }
				sb.append(temp.toUpperCase());
            }   
            h = sb.toString();
        }  
          
        return h;   
    }  
}
