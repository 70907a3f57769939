/*
 * Records key ring insertions and deletions as timestamped changelog rows through
 * PGPProviderClient, keyed by fingerprint. A deletion first looks up the ring's fingerprint by its
 * row id. saveDeletedKey must therefore run before the ring row is removed, or the lookup returns
 * null and it throws.
 */
package com.meltarix.android.pgp.controller.key;

import android.content.Context;

import com.meltarix.android.pgp.db.PGPProviderClient;

/**
 * Writes the local changelog of key ring changes that the key sync merges with the server's.
 */
final class LocalChangelogWriter {

    /**
     * Stored verbatim in the changelog's action column, and read back by getChangelog.
     */
    static final String ACTION_INSERT = "insert";
    static final String ACTION_DELETE = "delete";

    private LocalChangelogWriter() {
    }

    static void saveInsertedKey(Context context, long accountId, String fingerprint) {
        PGPProviderClient.addChangelogEntry(context, accountId, ACTION_INSERT, fingerprint, System.currentTimeMillis());
    }

    /**
     * @throws IllegalArgumentException when the account has no key ring with this id
     */
    static void saveDeletedKey(Context context, long accountId, long keyRingId) {
        // The lookup is limited to this account, so a ring id from another account also counts as
        // missing.
        String fingerprint = PGPProviderClient.getFingerprintByKeyRingId(context, accountId, keyRingId);
        if (fingerprint == null) {
            throw new IllegalArgumentException("No key ring " + keyRingId + " in account " + accountId);
        }
        PGPProviderClient.addChangelogEntry(context, accountId, ACTION_DELETE, fingerprint, System.currentTimeMillis());
    }
}
