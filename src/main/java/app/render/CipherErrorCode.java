/*
 * Eight cipher error outcomes; the no-error constant is declared first, so its ordinal is 0.
 */
package app.render;

enum CipherErrorCode {
   rtl_Cipher_E_None,
   rtl_Cipher_E_Argument,
   rtl_Cipher_E_Algorithm,
   rtl_Cipher_E_Direction,
   rtl_Cipher_E_Mode,
   rtl_Cipher_E_BufferSize,
   rtl_Cipher_E_Memory,
   rtl_Cipher_E_Unknown;
}
