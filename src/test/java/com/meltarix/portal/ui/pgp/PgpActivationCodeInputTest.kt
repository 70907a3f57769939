/*
 * Robolectric tests for the two inputs of the PGP activation code. The scanner activity starts a
 * scan for a result as soon as it is set up; the test feeds back a result and checks what the
 * activity returns and whether it finishes. The code field is built from the attributes that the
 * enter-code layout gives its first MaskedEditText, so the mask under test is the one the screen
 * uses.
 */
package com.meltarix.portal.ui.pgp

import android.app.Activity
import android.content.Intent
import android.util.Xml
import com.meltarix.portal.ui.pgp.barcode.PGPBarcodeScannerActivity
import com.meltarix.portal.ui.pgp.maskededittext.MaskedEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.xmlpull.v1.XmlPullParser

/**
 * The two ways to give the PGP activation code: the QR code scanned by the device's scanner app comes
 * back as "Barcode"; the typed code gets the mask's separators while typing and is read without them.
 */
@RunWith(RobolectricTestRunner::class)
class PgpActivationCodeInputTest {

    @Test
    fun scannedCodeIsReturnedAsBarcode() {
        val controller = Robolectric.buildActivity(PGPBarcodeScannerActivity::class.java).setup()
        val activity = controller.get()
        // Setting up the activity already starts the scan for a result; the shadow records that
        // start.
        val scan = shadowOf(activity).nextStartedActivityForResult
        // The scan is requested through the public ZXing scan action, so any installed app that
        // handles it can answer.
        assertEquals("com.google.zxing.client.android.SCAN", scan.intent.action)

        // receiveResult passes the result to the activity as the scanner app would, with the code
        // in the "SCAN_RESULT" extra.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra("SCAN_RESULT", "ABCDE12345FGHIJ"))

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The scanned text is passed on unchanged under the "Barcode" extra.
        assertEquals("ABCDE12345FGHIJ", shadowOf(activity).resultIntent.getStringExtra("Barcode"))
    }

    @Test
    fun cancelledScanGivesNoCode() {
        val activity = Robolectric.buildActivity(PGPBarcodeScannerActivity::class.java).setup().get()
        val scan = shadowOf(activity).nextStartedActivityForResult
        // A cancelled scan comes back without data, and the activity passes the cancellation on as
        // its own result.
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }

    @Test
    fun typedCodeGetsSeparatorsAndIsReadWithout() {
        val field = codeField()
        field.setText("abcde12345x")
        // The mask groups the characters by five with "-": "abcde12345x" becomes "abcde" + "-" +
        // "12345" + "-" + "x".
        assertEquals("abcde-12345-x", field.text.toString())
        assertEquals("abcde12345x", field.rawText)

        // pasted text with its own separators and more characters than the mask holds
        field.setText("AAAAA BBBBB CCCCC DDD")
        // The spaces are dropped and the 18 letters are cut to the 15 the mask holds, so "DDD" is
        // lost.
        assertEquals("AAAAA-BBBBB-CCCCC", field.text.toString())
        assertEquals("AAAAABBBBBCCCCC", field.rawText)
    }

    /** The first code field of the enter-code screen, with the mask its layout gives. */
    private fun codeField(): MaskedEditText {
        val context = RuntimeEnvironment.getApplication()
        // The layout is read as raw XML, so the field's attributes are taken without inflating the
        // whole screen.
        val parser = context.resources.getLayout(de.web.mobile.android.mail.R.layout.pgp_fragment_entercode)
        // Steps through the XML until the start tag of the first MaskedEditText.
        while (!(parser.eventType == XmlPullParser.START_TAG && parser.name == MaskedEditText::class.java.name)) parser.next()
        // The parser stands on that tag, so the attribute set holds that field's attributes, its
        // mask among them.
        return MaskedEditText(context, Xml.asAttributeSet(parser))
    }
}
