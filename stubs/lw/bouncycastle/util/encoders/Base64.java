/*
 * Stand-in for the DidiSoft OpenPGP library's Base64 encoder, which no registry here serves: its
 * encode(byte[]) and decode(String) are Bouncy Castle's own.
 */
package lw.bouncycastle.util.encoders;

public class Base64 extends org.bouncycastle.util.encoders.Base64 {
}
