/*
 * Looks up the device advertising id on a background thread, hashes it with MD5 and sends it to
 * the network manager as an identify request with a single alias. The lookup and the send both run
 * in doInBackground. The hex string is also returned as the task result, which onPostExecute
 * ignores.
 */
package de.miletix.permutive.sdk.networking.utils

import android.content.Context
import android.os.AsyncTask

import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException
import com.google.android.gms.common.GooglePlayServicesNotAvailableException

import de.miletix.permutive.sdk.networking.NetworkManager
import de.miletix.permutive.sdk.networking.model.Alias

import java.io.IOException
import java.nio.charset.Charset
import java.security.MessageDigest

class AliasUtils {
    /**
     * Holds the context only to pass it to the advertising id lookup.
     */
    class GetAdvertisingIdTask(private val mContext: Context) : AsyncTask<Void, Void, String>() {

        override fun onPostExecute(result: String?) {

        }

        /**
         * Runs off the main thread, because the advertising id lookup blocks.
         */
        override fun doInBackground(vararg params: Void): String? {

            // Stays null when any of the three caught exceptions is thrown.
            var adInfo: AdvertisingIdClient.Info? = null
            try {
                adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext)
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesAvailabilityException) {
                e.printStackTrace()
            } catch (e: GooglePlayServicesNotAvailableException) {
                e.printStackTrace()
            }

            // A null or absent id gives a null hash, and the alias is still sent with a null id.
            val md5Hash = md5Hash(adInfo?.id)
            // No request is made when NetworkManager.instance is null.
            NetworkManager.instance?.requestIdentifyUser(getAdvertisingAlias(md5Hash))
            return md5Hash
        }

        /**
         * Returns a 32-character hex string for the 16-byte digest, or null for null input or any
         * failure.
         */
        private fun md5Hash(text: String?): String? {
            if (text != null) {
                try {

                    val messageDigest = MessageDigest.getInstance("MD5")
                    // ISO-8859-1 encodes each char as one byte, so text.length equals the byte
                    // count.
                    messageDigest.update(text.toByteArray(Charset.forName("iso-8859-1")), 0, text.length)

                    return convertToHex(messageDigest.digest())
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return null
        }

        // Writes each byte as two lowercase hex digits, high nibble first.
        private fun convertToHex(data: ByteArray): String {
            val buf = StringBuilder()
            for (aData in data) {
                // The mask drops sign extension: byte 0xFF becomes -1 as an Int, and ushr 4 alone
                // would give 0x0FFFFFFF.
                var halfByte = (aData.toInt() ushr 4) and 0x0F
                // Passes 0 and then 1 through the while check, so exactly two digits are written,
                // e.g. 0xAB gives "ab".
                var twoHalfs = 0
                do {
                    buf.append(if (halfByte in 0..9)
                        ('0'.toInt() + halfByte).toChar()
                    else
                        ('a'.toInt() + (halfByte - 10)).toChar())
                    halfByte = aData.toInt() and 0x0F
                } while (twoHalfs++ < 1)
            }
            return buf.toString()
        }

        /**
         * Every alias built here gets priority 0.
         */
        fun getAdvertisingAlias(advetisingId: String?): ArrayList<Alias> {
            return arrayListOf<Alias>(Alias(advetisingId, "AdvertisementIdentifier", 0))
        }
    }
}
