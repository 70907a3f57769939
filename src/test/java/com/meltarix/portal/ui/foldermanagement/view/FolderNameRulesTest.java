/*
 * Checks folder-name rules by typing into an EditText that carries the same filters as the real
 * name field. FolderNamePolicy.ofBrand supplies the allowed characters and maximum length for a
 * brand. A character validator is applied first and a length cap second.
 */
package com.meltarix.portal.ui.foldermanagement.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules a new or renamed folder's name must follow, applied as the folder name field applies
 * them: the brand's characters and length, no leading dot, nothing blank.
 */
@RunWith(RobolectricTestRunner.class)
public class FolderNameRulesTest {

    private static EditText nameField(String brand) {
        final FolderNamePolicy policy = FolderNamePolicy.ofBrand(brand);
        final EditText field = new EditText(RuntimeEnvironment.getApplication());
        // Input filters run in array order, so characters are validated before the result is
        // trimmed to the maximum length.
        field.setFilters(new InputFilter[]{
            new ValidatorInputFilter(new FolderNameValidator(policy.getValidChars())),
            new InputFilter.LengthFilter(policy.getMaxLength())});
        return field;
    }

    @Test
    public void aNameCannotStartWithADotOrBeBlank() {
        final EditText field = nameField("webde");

        field.setText(".");
        // The validator rejects the whole text, so the field stays empty and does not keep a
        // partial value.
        assertEquals("", field.getText().toString());
        field.setText("   ");
        assertEquals("", field.getText().toString());

        field.setText("Invoices 2026");
        // The dot is accepted here because it is not the first character of the name.
        field.append(".old");
        assertEquals("Invoices 2026.old", field.getText().toString());
    }

    @Test
    public void eachBrandHasItsOwnCharacters() {
        final EditText gmx = nameField("gmxde");
        gmx.setText("Café");
        assertEquals("Café", gmx.getText().toString());

        final EditText common = nameField("unknown");
        common.setText("Müller");
        common.append("é");
        // The field still reads "Müller" afterwards, so an inserted chunk with one bad character
        // is dropped whole; the "x" does not get through either.
        common.append("/x");
        assertEquals("Müller", common.getText().toString());
    }

    @Test
    public void unknownBrandsFollowTheCommonRulesAndLengthIsCapped() {
        // Brand lookup is case-sensitive: the upper-case "WEBDE" maps to COMMON.
        assertEquals(FolderNamePolicy.COMMON, FolderNamePolicy.ofBrand("WEBDE"));

        final EditText field = nameField("mailcom");
        field.setText(new String(new char[70]).replace('\0', 'a'));
        // Seventy 'a's are cut to 60, which is the mailcom policy's maximum length.
        assertEquals(60, field.getText().length());
    }
}
