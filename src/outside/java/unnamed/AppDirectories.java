/*
 * Abstracts where the app keeps its storage info and each kind of working directory.
 */
package unnamed;

import java.io.File;

public interface AppDirectories {
    StorageInfo getStorage();

    File getExternalDir();

    File getCacheDir();

    File getDatabaseDir();

    File getFilesDir();

    File getTempDir();

    File getNoBackupDir();
}
