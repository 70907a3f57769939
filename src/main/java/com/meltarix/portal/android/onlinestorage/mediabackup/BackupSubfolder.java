/*
 * Immutable pair of a folder's res key and its name, built by BackupFolderManager from search hits
 * or create responses and stored in BackupFolderCache.
 */
package com.meltarix.portal.android.onlinestorage.mediabackup;

class BackupSubfolder {
    private final String resKey;
    private final String name;

    private BackupSubfolder(final String resKey, final String name) {
        this.resKey = resKey;
        this.name = name;
    }

    static BackupSubfolder create(final String resKey, final String name) {
        return new BackupSubfolder(resKey, name);
    }

    public String getResKey() {
        return resKey;
    }

    public String getName() {
        return name;
    }

    /**
     * Equality covers both fields; getCurrentBackupSubfolder relies on it to tell whether the
     * cached entry changed while it waited for the lock.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BackupSubfolder that = (BackupSubfolder) o;

        return resKey.equals(that.resKey) && name.equals(that.name);
    }

    @Override
    public int hashCode() {
        int result = resKey.hashCode();
        result = 31 * result + name.hashCode();
        return result;
    }

	@Override
	public String toString() {
		return "BackupSubfolder{" +
				"resKey='" + resKey + '\'' +
				", name='" + name + '\'' +
				'}';
	}
}
