/*
 * Lists the possible outcomes of a digest operation, from none to unknown.
 */
package app.render;

enum DigestError {
    rtl_Digest_E_None,
    rtl_Digest_E_Argument,
    rtl_Digest_E_Algorithm,
    rtl_Digest_E_BufferSize,
    rtl_Digest_E_Memory,
    rtl_Digest_E_Unknown
}
