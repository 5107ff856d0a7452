package app.render;

/** Specifies the direction of an operation for a cryptographic object. */
enum CipherDirection {
    /**
     * Constant order fixes the ordinal values.
     */
    rtl_Cipher_DirectionBoth, rtl_Cipher_DirectionDecode, rtl_Cipher_DirectionEncode, rtl_Cipher_DirectionInvalid;
}
