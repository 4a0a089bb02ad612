/*
 * Hashes strings to lowercase hex with MD5 or SHA-1 and builds random hex strings. Both hash
 * methods encode the text as UTF-8, Kotlin's default, and return null only when the digest
 * algorithm is unavailable.
 */
package ax.acrossapps.timely

import timber.log.Timber
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Random

object HashUtil {

    fun md5(text: String): String? {
        try {
            // Create MD5 Hash
            val digest = MessageDigest
                .getInstance("MD5")
            digest.update(text.toByteArray())
            val messageDigest = digest.digest()
            return hexString(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            Timber.d(e)
        }

        return null
    }

    fun sha1(text: String): String? {
        try {
            // Create SHA-1 Hash
            val digest = MessageDigest
                .getInstance("SHA-1")
            digest.update(text.toByteArray())
            val messageDigest = digest.digest()
            return hexString(messageDigest)
        } catch (e: NoSuchAlgorithmException) {
            Timber.d(e)
        }

        return null
    }

    fun hexString(bytes: ByteArray): String {
        val hexString = StringBuilder()
        for (b in bytes) {
            // Masking with 0xFF maps a signed byte to 0..255, so -1 gives "ff"; 10 gives "a",
            // which the loop pads to "0a".
            var hex = Integer.toHexString(0xFF and b.toInt())
            while (hex.length < 2) {
                hex = "0$hex"
            }
            hexString.append(hex)
        }
        return hexString.toString()
    }

    fun randomHexString(numchars: Int): String {
        val r = Random()
        val sb = StringBuffer()
        // Each int yields one to eight hex digits because leading zeros are dropped, so the loop
        // can overshoot and substring trims to exactly numchars; a negative numchars makes
        // substring throw.
        while (sb.length < numchars) {
            sb.append(Integer.toHexString(r.nextInt()))
        }

        return sb.toString().substring(0, numchars)
    }
}
