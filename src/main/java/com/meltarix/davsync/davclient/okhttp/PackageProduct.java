/*
 * Builds a product token from the package name and version, with a comment made from the given
 * phone type and the word release. Both appendTo and toString pass straight through to that
 * product.
 */
package com.meltarix.davsync.davclient.okhttp;

import android.text.TextUtils;

import org.dmfs.httpessentials.types.CommentedProduct;
import org.dmfs.httpessentials.types.Product;
import org.dmfs.httpessentials.types.SafeToken;
import org.dmfs.httpessentials.types.SimpleComment;

public final class PackageProduct implements Product {

    private final Product delegate;

    public PackageProduct(String phoneType) {
        // The comment text joins the parts with "; ", so a phoneType of "X1" gives "X1; release".
        delegate = new CommentedProduct(
            new SafeToken("com.meltarix.davsync"),
            new SafeToken("9.14.0"),
            new SimpleComment(TextUtils.join("; ", new String[]{phoneType, "release"})));
    }

    @Override
    public void appendTo(StringBuilder stringBuilder) {
        delegate.appendTo(stringBuilder);
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
