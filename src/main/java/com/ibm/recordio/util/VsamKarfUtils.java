/*
 * Builds IDCAMS control statements as fixed 80-byte cards and runs them through one native call,
 * to define a VSAM keyed cluster, to define and build its alternate indexes with their paths, or
 * to delete the cluster. The public entry points accept only names starting with "//", strip that
 * prefix, and otherwise throw IllegalArgumentException. Each reports true only when IDCAMS returns
 * 0. Alternate indexes are related to the <name>.CLUSTER data set, so defineKeyedFile must succeed
 * before defineAltIndexFiles is called for the same name.
 */
package com.ibm.recordio.util;

import com.ibm.recordio.KeyDescriptor;
import com.ibm.recordio.impl.Debug;
import com.ibm.recordio.os390nonvsam.INativeException;
import com.ibm.recordio.os390nonvsam.NativeException;
import com.ibm.recordio.os390vsam.NativeKeyFile;

public class VsamKarfUtils implements IConstants,
    com.ibm.recordio.os390nonvsam.IConstants {

  /**
   * Prefix for the trace names that each method builds when tracing is on.
   */
  private static final String CID = "com.ibm.recordio.util.VsamKarfUtils"
      + '<' + "$Revision: 1.5 $" + '>';

  // Volume on which the VSAM clusters and alternate indexes are defined
  private static final String VSAM_VOLUME = "METWK2";

  private static final int CARD_LENGTH = 80; // Sets length of idcams card

  private static final int COMMAND_OFFSET = 5; // Sets offset of the command within a card

  /**
   * One instance is shared by every IDCAMS invocation made through this class.
   */
  private static final INativeException _error = new NativeException();

  public static final boolean
      defineKeyedFile(
          String clusterName,
          int maxRecordLength,
          String primaryIndexPathName,
          KeyDescriptor primaryIndexKeyDescriptor) {
    // The trace name is built only while tracing is on; otherwise it stays null and is never read.
    String METHOD_NAME = (!Debug.isTracing()) ? null : CID
        + ".defineKeyedFile(String,int,String,KeyDescriptor)";

    if (Debug.isTracing()) {
      Debug.entry(METHOD_NAME, " clusterName=" + clusterName + " maxRecordLength="
          + maxRecordLength + " primaryIndexPathName=" + primaryIndexPathName
          + " primaryIndexKeyDescriptor=" + primaryIndexKeyDescriptor);
    }

    boolean result = false;

    // A null clusterName throws NullPointerException here. Any name without the "//" prefix falls
    // to the else branch and is rejected.
    if (clusterName.startsWith("//")) {

      // The substring drops the OS390_PREFIX_LENGTH prefix characters, so IDCAMS sees the bare
      // data set name that the cluster, data and index names are built from.
      result =
          vsamDefineCluster(
              clusterName.substring(OS390_PREFIX_LENGTH),
              maxRecordLength,
              primaryIndexKeyDescriptor);

      if (Debug.isTracing()) {
        Debug.exit(METHOD_NAME, " result=" + result);
      }

      return result;

    } else {

      throw new IllegalArgumentException("clusterName=" + clusterName);

    }

  }

  /**
   * Define the alternate index files of a Native Keyed RecAcc file.
   * 
   * @param clusterName
   *          Fully qualified name of the native VSAM KSDS cluster.
   * @param altIndexKeyDescriptors
   *          KeyDescriptor which defines the alternate key family for the file.
   */
  public static final boolean
      defineAltIndexFiles(
          String clusterName,
          boolean[] altIndexFileIsUnique,
          String[] altIndexPathNames,
          KeyDescriptor[] altIndexKeyDescriptors) {

    String METHOD_NAME = (!Debug.isTracing()) ? null : CID
        + ".defineUniqueKeyedFile(String,boolean[],KeyDescriptor[])";

    if (Debug.isTracing()) {
      Debug.entry(METHOD_NAME);
    }

    boolean result = false;

    // Position i pairs the three arrays, so their lengths must agree. A null array throws
    // NullPointerException at this check instead.
    if (altIndexFileIsUnique.length != altIndexPathNames.length
        || altIndexPathNames.length != altIndexKeyDescriptors.length) {

      throw new IllegalArgumentException(
          "altIndexFileIsUnique=" + altIndexFileIsUnique + " altIndexPathNames="
              + altIndexPathNames + " altIndexKeyDescriptors=" + altIndexKeyDescriptors);
    }

    if (clusterName.startsWith("//")) {

      // Alternate index names are numbered by array position, so reordering the arrays changes
      // which name each key gets.
      result =
          vsamDefine(
              clusterName.substring(OS390_PREFIX_LENGTH),
              altIndexFileIsUnique,
              altIndexPathNames,
              altIndexKeyDescriptors);

      if (Debug.isTracing()) {
        Debug.exit(METHOD_NAME, " result=" + result);
      }

      return result;

    } else {

      throw new IllegalArgumentException("clusterName=" + clusterName);

    }

  }

  /**
   * Delete a Native RecAcc file.
   * 
   * @param clusterName
   *          Fully qualified name of the native VSAM KSDS to be deleted.
   */
  public static final boolean deleteKeyedFile(String clusterName) {

    String METHOD_NAME = (!Debug.isTracing()) ? null : CID
        + ".deleteKeyedFile(String)";

    if (Debug.isTracing()) {
      Debug.entry(METHOD_NAME);
    }

    boolean result = false;

    if (clusterName.startsWith("//")) {

      // ------------------------------------------------------------
      // Chop off the "//" prefix; the cluster was defined as <name>.CLUSTER
      // ------------------------------------------------------------
      String nativeFileName = clusterName.substring(OS390_PREFIX_LENGTH) + ".CLUSTER";

      // A single card holds the whole DELETE. PURGE and ERASE are IDCAMS options on the delete of
      // <name>.CLUSTER.
      String[] vsamDelete = {"DELETE  " + nativeFileName + " PURGE  ERASE          "};

      try {
        // An exception from the call is printed, and result stays false.
        int idcamsRC = executeIdcamsCommand(vsamDelete);
        if (idcamsRC == 0) {
          result = true;
        }
      } catch (Exception e) {
        System.err.println(e);
        e.printStackTrace(System.err);
      }

      if (Debug.isTracing()) {
        Debug.exit(METHOD_NAME, " result=" + result);
      }

      return result;

    } else {

      throw new IllegalArgumentException("clusterName=" + clusterName);

    }

  }

  /**
   * Defines one alternate index per entry, stopping at the first failure.
   * 
   * @param clusterName
   * @param altIndexFileIsUnique
   * @param altIndexPathNames
   * @param altIndexKeyDescriptors
   * @return
   */
  private static final boolean vsamDefine(
      String clusterName,
      boolean[] altIndexFileIsUnique,
      String[] altIndexPathNames,
      KeyDescriptor[] altIndexKeyDescriptors) {

    String METHOD_NAME = (!Debug.isTracing()) ? null : CID + ".vsamDefine" + "(String" + ","
        + "KeyDescriptor" + "," + "boolean" + "[]" + "," + "KeyDescriptor" + "["
        + "]" + ")";
    if (Debug.isTracing()) {
      Debug.entry(METHOD_NAME);
    }

    boolean result = false;

    // With empty arrays the loop never runs, and the method returns false even though nothing
    // failed.
    for (int i = 0; i < altIndexFileIsUnique.length; ++i) {

      // The flag picks the UNIQUEKEY or NONUNIQUEKEY form. Both helpers pass i so the generated
      // names stay distinct.
      if (altIndexFileIsUnique[i] == true) {
        result = defineUniqueAltIndex(clusterName, i, altIndexKeyDescriptors[i]);
      } else {
        result = defineNonUniqueAltIndex(clusterName, i, altIndexKeyDescriptors[i]);
      }

      // Stops at the first nonzero IDCAMS return. Indexes defined for earlier positions are not
      // removed here.
      if (result == false) {
        break;
      }
    }

    if (Debug.isTracing()) {
      Debug.exit(METHOD_NAME, " result=" + result);
    }

    return result;
  }

  private static final boolean vsamDefineCluster(
      String clusterName,
      int maxRecordLength,
      KeyDescriptor primaryIndexKeyDescriptor) {

    String METHOD_NAME = (!Debug.isTracing()) ? null : CID + ".defineCluster"
        + "(String" + "," + "int" + "," + "KeyDescriptor" + ")";

    if (Debug.isTracing()) {
      Debug.entry(
          METHOD_NAME,
          " clusterName=" + clusterName + " maxRecordLength=" + maxRecordLength
              + " primaryIndexKeyDescriptor=" + primaryIndexKeyDescriptor);
    }

    boolean result = false;

    // IDCAMS KEYS takes length first and offset second. For example, offset 4 and length 8 produce
    // "KEYS(8 4)".
    int offset = primaryIndexKeyDescriptor.getOffset();
    int length = primaryIndexKeyDescriptor.getLength();

    // A trailing "-" continues one statement onto the next card. For the stripped name A.B, the
    // cluster is A.B.CLUSTER with components A.B.DATA and A.B.INDEX, all on VSAM_VOLUME.
    String[] vsamDefine = {
        "DEFINE  CLUSTER  - ",
        " (NAME(" + clusterName + ".CLUSTER) - ",
        "VOLUMES(" + VSAM_VOLUME + ") - ",
        "TRK(4 4) NOREUSE INDEXED KEYS(" + length + " " + offset + ")" + " RECORDSIZE("
            + maxRecordLength + " " + maxRecordLength + ")) - ",
        "DATA  (NAME(" + clusterName + ".DATA" + ")) - ",
        "INDEX (NAME(" + clusterName + ".INDEX" + ")) " };
    try {

      // Exceptions raised inside executeIdcamsCommand are caught there and come back as -1, so
      // this catch only sees ones thrown outside it.
      int idcamsRC = executeIdcamsCommand(vsamDefine);
      if (idcamsRC == 0) {
        result = true;
      }
    } catch (Exception e) {
      System.err.println(e);
      e.printStackTrace(System.err);
    }

    if (Debug.isTracing()) {
      Debug.exit(METHOD_NAME, " result=" + result);
    }

    return result;
  }

  /**
   * Defines a unique alternate index, its path, and builds the index.
   * 
   * @param clusterName
   * @param index
   * @param altIndexKeyDescriptor
   */
  private static final boolean defineUniqueAltIndex(
      String clusterName,
      int index,
      KeyDescriptor altIndexKeyDescriptor) {

    String METHOD_NAME = (!Debug.isTracing()) ? null : CID
        + ".defineUniqueAltIndex(String,KeyDescriptor)";
    if (Debug.isTracing()) {
      Debug.entry(METHOD_NAME);
    }

    boolean result = false;

    // As in the cluster definition, KEYS gets length then offset, but here separated by a comma.
    int offset = altIndexKeyDescriptor.getOffset();
    int length = altIndexKeyDescriptor.getLength();

    // Three statements run in one IDCAMS call: define the AIX over A.B.CLUSTER, define the path,
    // then build the index from the cluster. For the stripped name A.B and index 2, the names are
    // A.B.UAIX2, A.B.UAIX2DA, A.B.UAIX2IX and the path A.B.UPATH2.
    String[] vsamDefineUnique = {
        "DEFINE    AIX  -     ",
        "(NAME(" + clusterName + ".UAIX" + index + ")  - ",
        "RECORDS(25)    -  ",
        "KEYS(" + length + "," + offset + ")      -  ",
        "VOLUMES(" + VSAM_VOLUME + ") - ",
        "UNIQUEKEY     - ",
        "RELATE(" + clusterName + ".CLUSTER)) - ",
        "DATA  -  ",
        "(NAME(" + clusterName + ".UAIX" + index + "DA)) -  ",
        "INDEX -   ",
        "(NAME(" + clusterName + ".UAIX" + index + "IX))    ",
        "                                             ",
        "DEFINE  PATH  -    ",
        "(NAME(" + clusterName + ".UPATH" + index + ")  - ",
        "PATHENTRY(" + clusterName + ".UAIX" + index + "))  ",
        "                                             ",
        "BLDINDEX   -       ",
        "INDATASET(" + clusterName + ".CLUSTER) -  ",
        "OUTDATASET(" + clusterName + ".UAIX" + index + ") " };

    // There is no try block here, because executeIdcamsCommand catches exceptions itself and
    // returns -1 for them.
    int idcamsRC = executeIdcamsCommand(vsamDefineUnique);
    if (idcamsRC == 0) {
      result = true;
    }

    return result;
  }

  /**
   * Defines a non-unique alternate index, its path, and builds the index.
   * 
   * @param clusterName
   * @param index
   * @param altIndexKeyDescriptor
   */
  private static final boolean defineNonUniqueAltIndex(
      String clusterName,
      int index,
      KeyDescriptor altIndexKeyDescriptor) {

    String METHOD_NAME = (!Debug.isTracing()) ? null : CID
        + ".defineNonUniqueAlternativeIndex(String,KeyDescriptor)";
    if (Debug.isTracing()) {
      Debug.entry(METHOD_NAME);
    }

    boolean result = false;

    int offset = altIndexKeyDescriptor.getOffset();
    int length = altIndexKeyDescriptor.getLength();

    // Same three statements as the unique case, but with NONUNIQUEKEY and NU prefixes. For index 2
    // this gives A.B.NUAIX2 and the path A.B.NUPATH2.
    String[] vsamDefineNonUnique = {
        "DEFINE    AIX  -     ",
        "(NAME(" + clusterName + ".NUAIX" + index + ")  - ",
        "RECORDS(25)    -  ",
        "KEYS(" + length + "," + offset + ")      -  ",
        "VOLUMES(" + VSAM_VOLUME + ") - ",
        "NONUNIQUEKEY     - ",
        "RELATE(" + clusterName + ".CLUSTER)) - ",
        "DATA  -  ",
        "(NAME(" + clusterName + ".NUAIX" + index + "DA)) -  ",
        "INDEX -   ",
        "(NAME(" + clusterName + ".NUAIX" + index + "IX))    ",
        "                                             ",
        "DEFINE  PATH  -    ",
        "(NAME(" + clusterName + ".NUPATH" + index + ")  - ",
        "PATHENTRY(" + clusterName + ".NUAIX" + index + "))  ",
        "                                             ",
        "BLDINDEX   -       ",
        "INDATASET(" + clusterName + ".CLUSTER) -  ",
        "OUTDATASET(" + clusterName + ".NUAIX" + index + ") " };

    int idcamsRC = executeIdcamsCommand(vsamDefineNonUnique);
    if (idcamsRC == 0) {
      result = true;
    }

    return result;
  }

  /**
   * Executes a VSAM IDCAMS command.
   * 
   * @param idcamsCommandString
   *          The string containing the idcam command.
   * @return The return code for executing the command.
   */
  private static final int executeIdcamsCommand(String[] idcamsCommandString) {

    String METHOD_NAME = (!Debug.isTracing()) ? null : CID
        + ".executeIdcamsCommand" + "(" + "String" + ")";

    if (Debug.isTracing()) {
      Debug.entry(METHOD_NAME);
    }

    // Stays -1 if an exception is thrown before invokeIdcams returns.
    int idcamsRC = -1;

    // One card per string. For example, six strings give a 480-byte buffer.
    byte[] idcamsCommandBytes =
        new byte[(CARD_LENGTH * idcamsCommandString.length)];

    try {

      // Every byte not covered by a command string must read as a blank to IDCAMS, so the whole
      // buffer is filled with a blank, in the encoding of the text, before any text is copied in.
      blankBytes(idcamsCommandBytes);

      for (int i = 0; i < idcamsCommandString.length; i++) {

        // Card i's text starts at byte COMMAND_OFFSET + 80*i, leaving its first five bytes blank.
        // For example, the third card (i=2) starts at byte 165.
        System.arraycopy(
            idcamsCommandString[i].getBytes(),
            0,
            idcamsCommandBytes,
            (COMMAND_OFFSET + ((i) * CARD_LENGTH)),
            idcamsCommandString[i].length());

      }

      // The whole card buffer goes to the native call in one piece, together with the shared error
      // object and the current tracing flag.
      idcamsRC =
          NativeKeyFile.invokeIdcams(
              idcamsCommandBytes,
              _error,
              Debug.isTracing());

    } catch (Exception e) {
      System.err.println(e);
      e.printStackTrace(System.err);
    }

    if (Debug.isTracing()) {
      Debug.exit(METHOD_NAME, " idcamsRC=" + idcamsRC);
    }

    return idcamsRC;
  }

  /**
   * 
   * <p>
   * This method will blank an entire byte array (in the default encoding, as the card text)
   * </p>
   * 
   * @param bytesToBlank
   */
  private static final void blankBytes(byte[] bytesToBlank) {

    String METHOD_NAME = (!Debug.isTracing()) ? null : CID + ".blankBytes" + "("
        + "byte" + "[" + "]" + ")";

    // Each byte takes the first byte of the encoded blank, in the same default encoding that
    // getBytes() uses for the card text.
    for (int i = 0; i < bytesToBlank.length; i++) {
      bytesToBlank[i] = " ".getBytes()[0];
    }

  }

}
