/*
 * Mutable holder for a device file's name, size, path and download state, with defaults of empty
 * strings, zero and 1.
 */
package com.bignerdranch.android.fardimension.common.see51;

public class DevFileInfo {
    public String FileName = "";
    public int FileSize = 0;
    public String FilePath = "";
    public int DownState = 1;


}
