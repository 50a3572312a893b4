package com.ibm.recordio.unicode;

import java.util.ListResourceBundle;

/**
 * Property resources subclass for com.ibm.recordio.unicode.
 *
 * @see java.util.ResourceBundle
 * @see java.util.ListResourceBundle
 */
@Deprecated
public class MessageBundleForUnicode_zen extends ListResourceBundle {
  private static final Object[][] C_contents = new Object[][] {
    {
      "Configuration.dirFactoryLoadError",
      "5/7/5 TBD: Unable to load Unicode Configuration directory factory."
    },
    {
      "Configuration.fileFactoryLoadError",
      "5/7/5 TBD: Unable to load Unicode Configuration file factory."
    },
    {
      "FileFactory.invalidRecfmInternalError",
      "5/7/5 TBD: Internal Error: {0} creation failed for invalid RecordFile with RECFM={1}."
    },
    {
      "RandomAccessRecordFile.caughtInternalError",
      "5/7/5 TBD: Internal Error: {0} caught unexpected exception: e={1}"
    },
    {
      "RecordFile.blockingNotSupported",
      "5/7/5 TBD: File blocking not supported."
    }
  };


  /**
   * Returns a copy of the property resources in contents.
   * <p>
   * Overrides abstract getContents() in ListResourceBundle.
   *
   * @return contents.
   *
   * @see ListResourceBundle
   */
  @Override
  public final Object[][] getContents() {
    // Copy array so it can't be accidently modified.
    Object[][] C_contents_copy = new Object[C_contents.length][2];

    // Each row is copied into a new array, so a caller that changes the returned rows does not
    // change the static table. The keys match the base bundle, so lookups resolve to these
    // messages for this locale.
    for (int x = 0; x < C_contents.length; x++) {
      C_contents_copy[x][0] = C_contents[x][0];
      C_contents_copy[x][1] = C_contents[x][1];
    }

    // The key strings and message strings are shared with the static table, not duplicated.
    return C_contents_copy;
  }
}
