/*
 * Builds a fresh category list on every call by pairing the application's two string arrays index
 * by index.
 */
package com.meltarix.portal.magazine.categories;

import android.content.res.Resources;

import com.meltarix.portal.injection.ComponentProvider;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The magazine's categories, from the paired resource arrays of names and relative URLs.
 */
public final class MagazineCategoryProvider {

    private MagazineCategoryProvider() {
    }

    public static List<MagazineCategory> getMagazineCategories() {
        Resources resources = ComponentProvider.getApplicationComponent().getApplication().getResources();
        String[] names = resources.getStringArray(R.array.magazine_category_names);
        String[] urls = resources.getStringArray(R.array.magazine_category_urls);
        List<MagazineCategory> categories = new ArrayList<>(names.length);
        // Pairing stops at the shorter array, so a surplus entry on either side is dropped: 5
        // names and 4 URLs give 4 categories.
        for (int i = 0; i < names.length && i < urls.length; i++) {
            categories.add(new MagazineCategory(names[i], urls[i]));
        }
        return categories;
    }
}
