package com.torsato.utility;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Encodes ARGB pixels as an 8-bit RGBA PNG. CLDC has no java.util.zip, so the image data is a
 * zlib stream of stored blocks, with the CRC-32 and Adler-32 computed here.
 */
public class PNG {

    private static final byte[] SIGNATURE = {(byte) 137, 80, 78, 71, 13, 10, 26, 10};
    private static final int MAX_STORED_BLOCK = 65535;
    private static final int[] CRC_TABLE = new int[256];

    static {
        for (int n = 0; n < 256; n++) {
            int c = n;
            for (int k = 0; k < 8; k++) {
                c = (c & 1) != 0 ? 0xEDB88320 ^ (c >>> 1) : c >>> 1;
            }
            CRC_TABLE[n] = c;
        }
    }

    public static byte[] toPNG(int width, int height, int[] argb) throws IOException {
        // each scanline is filter type 0 followed by the RGBA bytes of its pixels
        byte[] raw = new byte[height * (1 + width * 4)];
        int i = 0;
        for (int y = 0; y < height; y++) {
            raw[i++] = 0;
            for (int x = 0; x < width; x++) {
                int pixel = argb[y * width + x];
                raw[i++] = (byte) (pixel >> 16);
                raw[i++] = (byte) (pixel >> 8);
                raw[i++] = (byte) pixel;
                raw[i++] = (byte) (pixel >>> 24);
            }
        }

        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream headerOut = new DataOutputStream(header);
        headerOut.writeInt(width);
        headerOut.writeInt(height);
        // bit depth 8, colour type 6 (RGBA), compression, filter and interlace methods 0
        headerOut.write(new byte[] {8, 6, 0, 0, 0});

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(SIGNATURE);
        writeChunk(out, "IHDR", header.toByteArray());
        writeChunk(out, "IDAT", zlibStored(raw));
        writeChunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static byte[] zlibStored(byte[] data) throws IOException {
        ByteArrayOutputStream zlib = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(zlib);
        // CMF: deflate with a 32K window; FLG: no dictionary, check bits making 0x7801 a multiple of 31
        out.writeByte(0x78);
        out.writeByte(0x01);
        int offset = 0;
        do {
            int length = Math.min(MAX_STORED_BLOCK, data.length - offset);
            out.writeByte(offset + length == data.length ? 1 : 0);
            // LEN and NLEN are little-endian
            out.writeByte(length);
            out.writeByte(length >> 8);
            out.writeByte(~length);
            out.writeByte(~length >> 8);
            out.write(data, offset, length);
            offset += length;
        } while (offset < data.length);
        out.writeInt(adler32(data));
        return zlib.toByteArray();
    }

    private static void writeChunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes();
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        int crc = crc32(0xFFFFFFFF, typeBytes);
        out.writeInt(~crc32(crc, data));
    }

    private static int crc32(int crc, byte[] data) {
        for (int i = 0; i < data.length; i++) {
            crc = CRC_TABLE[(crc ^ data[i]) & 0xFF] ^ (crc >>> 8);
        }
        return crc;
    }

    private static int adler32(byte[] data) {
        int a = 1, b = 0;
        for (int i = 0; i < data.length; i++) {
            a = (a + (data[i] & 0xFF)) % 65521;
            b = (b + a) % 65521;
        }
        return b << 16 | a;
    }
}
