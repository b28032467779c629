package cn.egame.terminal.snsforgame.net;

/**
 * Encoders write into output and advance outputPos. Base64.encode expects outputPos to end equal
 * to the buffer length.
 */
abstract class Coder {
    /**
     * The output buffer.
     */
    public byte[] output;

    /**
     * The number of valid bytes in the output buffer.
     */
    public int outputPos;
}
