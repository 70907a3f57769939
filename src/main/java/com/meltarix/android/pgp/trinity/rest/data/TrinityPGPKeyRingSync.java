/*
 * Holds a key ring sync payload that Jackson maps to and from JSON. It has two string-keyed maps:
 * one of inserted keys, each carrying an armored key block and a time, and one of deleted keys,
 * each carrying only a time. The nested types are value holders whose equals and hashCode use
 * every field, so whole payloads can be compared or placed in hash collections.
 */
package com.meltarix.android.pgp.trinity.rest.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

public class TrinityPGPKeyRingSync {
    /**
     * Either map stays null when its JSON property is absent, and equals, hashCode and toString
     * all accept that.
     */
    @JsonProperty("insertedKeys")
    private Map<String, InsertedKey> insertedKeys;
    @JsonProperty("deletedKeys")
    private Map<String, DeletedKey> deletedKeys;

    public Map<String, DeletedKey> getDeletedKeys() {
        return deletedKeys;
    }

    public void setDeletedKeys(Map<String, DeletedKey> deletedKeys) {
        this.deletedKeys = deletedKeys;
    }

    public Map<String, InsertedKey> getInsertedKeys() {
        return insertedKeys;
    }

    public void setInsertedKeys(Map<String, InsertedKey> insertedKeys) {
        this.insertedKeys = insertedKeys;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrinityPGPKeyRingSync)) return false;

        TrinityPGPKeyRingSync that = (TrinityPGPKeyRingSync) o;

        // Two null maps count as equal, but a null map never equals a non-null one, not even an
        // empty one.
        if (insertedKeys != null ? !insertedKeys.equals(that.insertedKeys) : that.insertedKeys != null) return false;
        return deletedKeys != null ? deletedKeys.equals(that.deletedKeys) : that.deletedKeys == null;

    }

    @Override
    public int hashCode() {
        // A null map contributes 0, so a payload with both maps null hashes to 0. The second map
        // is mixed in with the usual multiply-by-31 step.
        int result = insertedKeys != null ? insertedKeys.hashCode() : 0;
        result = 31 * result + (deletedKeys != null ? deletedKeys.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "TrinityPGPKeyRingSync{" +
                "insertedKeys=" + insertedKeys +
                ", deletedKeys=" + deletedKeys +
                '}';
    }

    public static class InsertedKey {
        @JsonProperty("armored")
        private String armoredKeyBlock;
        /**
         * A time missing from the JSON leaves the primitive at 0.
         */
        @JsonProperty("time")
        private long timeStamp;

        public String getArmoredKeyBlock() {
            return armoredKeyBlock;
        }

        public void setArmoredKeyBlock(String armoredKeyBlock) {
            this.armoredKeyBlock = armoredKeyBlock;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof InsertedKey)) return false;

            InsertedKey that = (InsertedKey) o;

            if (timeStamp != that.timeStamp) return false;
            return armoredKeyBlock != null ? armoredKeyBlock.equals(that.armoredKeyBlock) : that.armoredKeyBlock == null;

        }

        @Override
        public int hashCode() {
            int result = armoredKeyBlock != null ? armoredKeyBlock.hashCode() : 0;
            // Folds the high 32 bits of the long into the low ones before narrowing, the same as
            // Long.hashCode. For example, 4294967297 (0x100000001) XOR 1 gives 0x100000000, whose
            // low int is 0.
            result = 31 * result + (int) (timeStamp ^ (timeStamp >>> 32));
            return result;
        }

        @Override
        public String toString() {
            return "InsertedKey{" +
                    "armoredKeyBlock='" + armoredKeyBlock + '\'' +
                    ", timeStamp=" + timeStamp +
                    '}';
        }
    }

    public static class DeletedKey {
        @JsonProperty("time")
        private long timeStamp;

        public long getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(long timeStamp) {
            this.timeStamp = timeStamp;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof DeletedKey)) return false;

            DeletedKey that = (DeletedKey) o;

            // Only the time decides equality, so two deletions with the same time are equal
            // whatever map key they sit under.
            return timeStamp == that.timeStamp;

        }

        @Override
        public int hashCode() {
            // Uses the same long fold as InsertedKey, so equal times always give equal hashes.
            return (int) (timeStamp ^ (timeStamp >>> 32));
        }

        @Override
        public String toString() {
            return "DeletedKey{" +
                    "timeStamp=" + timeStamp +
                    '}';
        }
    }
}
