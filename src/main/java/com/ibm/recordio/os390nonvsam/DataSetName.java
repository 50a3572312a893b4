package com.ibm.recordio.os390nonvsam;

import com.ibm.recordio.impl.Debug;

import java.io.IOException;
import java.security.AccessControlException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p><strong>Use one of the subclass specific constructors to create a
 *        DataSetName object.</strong></p>
 * <p> The DataSetName class allows only valid
 *     OS/390 data set names to be constructed.</p>
 * <p> DataSetName methods are modeled after a subset of the
 *     <code>java.io.File</code> methods.
 * <p><strong>Trace and Logging Control</strong></p>
 * <p> Method traces are enabled and disabled using the facility
 *     provided in the com.ibm.recordio.impl.Debug class.
 */
@Deprecated
public abstract class DataSetName implements IConstants, IDsorgPs
{
    /**
     * Used with ID trace.
     */
    private static final String
        CID = "com.ibm.recordio.os390nonvsam."
              + "DataSetName<$Revision: 1.26 $>";

    /**
     * Constructor setup for error handling.
     */
    protected static final INativeException
        _errorObject = new NativeException();

    /**
     * Fully qualified name in our client/server form, e.g. //kermit.my.dsn.
     */
    protected String _fullName;
    /**
     * Fully qualified absolute path name.
     */
    protected String _absoluteName;
    /**
     * Fully qualified name in the ESM/SAF security manager check form,
     * e.g. /DATASET/kermit/my/dsn.
     */
    protected String _securityName;
    /**
     * Fully qualified absolute path name in the ESM/SAF security manager
     * check form.
     */
    protected String _securityNameAbsolute;
    /**
     * True if the GDS name uses a relative generation number,
     * such as "(0)", "(+n)" or "(-n)".
     */
    protected boolean _isGDGrelative;
    /**
     * The original input path name of a GDG relative name.
     */
    protected String _inputGDGRelativeFullName = null;
    /**
     * Fully qualified name in the native (OS/390 <code>OPEN()</code>) form,
     * i.e. without the preceding "//".
     */
    protected String _nativeName;
    /**
     * Length of fully qualified name in the native (OS/390 <code>OPEN()</code>)
     * form.
     */
    protected int _nativeNameLength;
    /**
     * @serial Determines whether records will be blocked.
     *     The default is true.
     */
    protected boolean _isBlocked =  true;
    /**
     * @serial Length of record to be read or written.
     */
    protected int _recordLength;
    /**
     * @serial Format of record to be read or written.
     *     FB is fixed block, VB is variable block.
     */
    protected String _recordFormat;
    /**
     * @serial Size of block to read or write a group of records.
     *     The default is 6080.
     */
    protected int _blockSize = 6080;
    /**
     * @serial Default or unit name, AVBLOCK, AVTRKS, AVCYLS, TRKLIMIT.
     */
    protected String _allocationType = "DEFAULT";
    /**
     * @serial Number of 'units' of primary allocation.
     *     The default is 5000.
     */
    protected int _primaryAllocation  =  5000;
    /**
     * @serial Number of 'units' of secondary allocation.
     *     The default is 100.
     */
    protected int _secondaryAllocation = 100;
    /**
     * @serial Number of directory blocks to be allocated for a PDS.
     *     The default is 1.
     */
    protected int _directoryBlocks = 1;
    /**
     * @serial A value of DISP=NEW, OLD, MOD or SHR.
     *     The default is OLD.
     */
    protected String _dspType = "OLD";
    /**
     * @serial RLS subparameter. The default is NORLSE.
     */
    protected String _rlsSubParm = "NORLSE";
    /**
     * @serial The length of a named OS/390 file.
     *     Default -1 but can be updated.
     */
    protected long _fileLength = -1L;
    /**
     * @serial The communication return code used to store the length of a named
     *     OS/390 file. Initialized to -1 but can be updated.
     */
    protected long _commCode = _fileLength;
    /**
     * @serial Initialized from users value of record length,
     *     but otherwise not used.
     */
    protected int _inputRecordLength= -1;
    /**
     * @serial Initialized from users value of record format,
     *     but otherwise not used.
     */
    protected String _inputRecordFormat = "UNKNOWN";

    /**
     * Constructor used internally to create a
     *     DataSetName object.
     *
     * @param name Fully qualified dataset name
     *     in our absolute path form, e.g. //kermit.my.dsn.
     * @throws IllegalArgumentException The name is not a valid data set name.
     */
    protected DataSetName(String name) throws IllegalArgumentException
    {
        //
        // Name must begin with "//" absolute path.
        //
        Debug.jrioAssert(name.startsWith("//"));

        // Save the original dataset name
        setInternalName(name);

        // Save the default record info attributes
        setInternalRecordInfo(80, _blockSize, "FB");
    }

    /**
     * Constructor used internally to create a
     *     DataSetName object.
     *
     * @param dirName The fully qualified directory name.
     * @param fileName The dataset name.
     * @param isLeafNode True if dirName is directly above fileName.
     * @throws IllegalArgumentException The name is not a valid data set name.
     */
    protected DataSetName(String dirName, String fileName, boolean isLeafNode)
        throws IllegalArgumentException
    {

        //
        // Directory name must begin with "//" absolute path.
        //
        Debug.jrioAssert(dirName.startsWith("//"));

        // Save the resolved dataset name
        setInternalName(combineDirAndFileNames(dirName, fileName, isLeafNode));

        // Save the default record info attributes
        setInternalRecordInfo(80, _blockSize, "FB");
     }

    /**
     * Constructor used internally to create a
     *     DataSetName object.
     *
     * @param name Fully qualified dataset name
     *     in our absolute path form, e.g. //kermit.my.dsn.
     * @param recordLength Intended record length.
     * @param recordFormat Intended record format.
     * @throws IllegalArgumentException The name or record info is not valid.
     */
    protected DataSetName(String name, int recordLength, String recordFormat)
        throws IllegalArgumentException
    {
        // Save the input values
        _inputRecordLength = recordLength;
        // The caller's raw values are kept before any check runs, so they stay recorded even when
        // the name or record checks below throw.
        _inputRecordFormat = recordFormat;

        //
        // Name must begin with "//" absolute path.
        //
        Debug.jrioAssert(name.startsWith("//"));

        // Save the original dataset name
        setInternalName(name);

        // Save the record info attributes
        setInternalRecordInfo(recordLength, _blockSize, recordFormat);
    }

    /**
     * Constructor used internally to create a
     *     DataSetName object.
     *
     * @param dirName The fully qualified directory name.
     * @param fileName The name of a file.
     * @param recordLength Intended record length.
     * @param recordFormat Intended record format.
     * @param isLeafNode True if dirName is directly above fileName.
     * @throws IllegalArgumentException The name or record info is not valid.
     */
    protected DataSetName(String dirName,
                          String fileName,
                          int recordLength,
                          String recordFormat,
                          boolean isLeafNode)
        throws IllegalArgumentException
    {
       // Save the input values
        _inputRecordLength = recordLength;
        // The caller's raw values are kept before any check runs, so they stay recorded even when
        // the name or record checks below throw.
        _inputRecordFormat = recordFormat;

        //
        // Directory name must begin with "//" absolute path.
        //
        Debug.jrioAssert(dirName.startsWith("//"));

        // Save the resolved dataset name
        setInternalName(combineDirAndFileNames(dirName, fileName, isLeafNode));

        // Save the record info attributes
        setInternalRecordInfo(recordLength, _blockSize, recordFormat);
    }

    /**
     * Performs basic dataset name parsing and verifies user input.
     * <ol>
     * <li type="disc">User input is converted to the UPPERCASE
     *     native OS/390 form</li>
     * <li type="disc">User input must begin with "//" and after that
     *     comply with the OS/390 ddname, DSN or PDS naming rules</li>
     * <li type="disc">Computes the ESM/SAF security name by prepending
     *     "/DATASET/", replacing "." and "(" with "/" and removing ")"</li>
     * </ol>
     *
     * @param name Fully qualified dataset name.
     * @throws IllegalArgumentException The name is not a valid data set name.
     */
    protected void setInternalName(String name)
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing()) ? null
                : CID + ".setInternalName(String)";
        if (Debug.isTracing())
        {
            // Every step below assumes name already begins with "//", as the constructors assert;
            // the prefix is cut off by length without checking it again.
            Debug.entry(id, " name = " + name);
        }
        // ---------------------------------------------------------------
        _fullName = name.toUpperCase();
        // The absolute name starts out equal to the full name and is replaced only if
        // getDataSetInfo later resolves the name through the VTOC.
        _absoluteName =  _fullName;
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " _fullName = " + _fullName);
        }
        // ---------------------------------------------------------------
        _nativeName = _fullName.substring(OS390_PREFIX_LENGTH);
        _nativeNameLength = _nativeName.length();
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " _nativeNameLength = " + _nativeNameLength);
        }
        // ---------------------------------------------------------------
        StringBuffer sb = new StringBuffer("/DATASET/");
        sb.append(_nativeName);
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " sb = " + sb);
        }
        // ---------------------------------------------------------------
        String
            temp = null;
        // Names shorter than three characters leave temp null, so they skip every check below.
        if (_nativeNameLength >= 3)
        {
            temp = _nativeName.substring(0,3);
        }
        boolean
                isTempDS = false;
        // A name starting with "&&" is a temporary data set. It skips the checks below, as does a
        // name starting with "DD:".
        if (_nativeNameLength >= 2)
        {
            String
                s = _nativeName.substring(0,2);
            if (s.compareTo("&&") == 0)
            {
                isTempDS = true;
            }
            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " Temporary data set prefix = " + s);
            }
            // ---------------------------------------------------------------
        }
        // Checks run only for names of at least three characters that are neither "DD:" references
        // nor "&&" temporary names. Anything else is accepted as it stands.
        if ((temp != null) && (temp.compareTo("DD:") != 0) && (!isTempDS))
        {
            int
                index1 = _nativeName.indexOf('('),
                index2 = _nativeName.indexOf(')');

            // Without "(" the whole native name may hold at most 44 characters. With a member or
            // generation in parentheses it may hold 54.
            if (index1 == -1)
            {
                if (_nativeNameLength > 44)
                {
                    throw new IllegalArgumentException("MVS Dataset "
                                                       + "name cannot exceed "
                                                       + " 44"
                                                       + "characters");
                }
            }
            else
            {
                if (_nativeNameLength > 54)
                {
                    throw new IllegalArgumentException("MVS PDS Dataset "
                                                       + "name cannot exceed "
                                                       + " 54"
                                                       + "characters");
                }
            }
            // Walks from period to period. index - previndex is the length of each qualifier
            // except the last. For example, "AB.CDEFGHIJK.X" fails on the second qualifier, which
            // is 9 long. With no period at all, index starts as -1, which equals lastIndexOf, so
            // the loop runs once and checks nothing.
            int
                index = 0,
                previndex = 0;
            do
            {
                // Each qualifier between periods may have at most 8 characters.
                index = _nativeName.indexOf('.', previndex);
                // -----------------------Trace-----------------------------------
                if (Debug.isTracing())
                {
                    Debug.println(id, " check here index = "
                                  + index + " previndex = " + previndex);
                }
                // ---------------------------------------------------------------
                if (((index) - (previndex)) > 8)
                {
                    throw new IllegalArgumentException("MVS Dataset "
                                                       + "segment"
                                                       + " name cannot exceed"
                                                       + " 8 characters");
                }
                // previndex moves past the period just found. When index is the last period the
                // loop ends, and index is left pointing at it (or at -1 when there is no period),
                // ready for the last-qualifier checks below.
                previndex = index + 1;
                // -----------------------Trace-----------------------------------
                if (Debug.isTracing())
                {
                    Debug.println(id, " index = "
                                  + index + " previndex = " + previndex);
                }
                // ---------------------------------------------------------------
            }
            while (_nativeName.lastIndexOf('.') != index);

            // When the name ends in ")", the text in parentheses and the last qualifier before "("
            // are each limited to 8 characters. For "A.B(MEMBER12)", index2 - index1 - 1 is 8 and
            // passes.
            if (_nativeName.endsWith(")"))
            {
                //check for size issues
                if (((index2 - index1) - 1) > 8)
                {
                    throw new IllegalArgumentException("MVS PDS Dataset"
                                                       + " member "
                                                       + "name cannot exceed"
                                                       + " 8 characters");
                }

                // The last qualifier runs from just after the last period (index + 1) up to "(";
                // in "A.BCDEFGHIJ(M)" it is 9 long and is rejected.
                if (((index1) - (index + 1)) > 8)
                {
                    throw new IllegalArgumentException("MVS Dataset "
                                                       + "segment"
                                                       + " name cannot exceed"
                                                       + " 8 characters");
                }

            }
            else if ((_nativeNameLength - (index + 1)) > 8)
            {
                throw new IllegalArgumentException("MVS Dataset "
                                                   + "segment"
                                                   + " name cannot exceed"
                                                   + " 8 characters");
            }

            /*
            * We are constructing the patterns to match characters in
            * the upper-cased dataset name.
            */
            boolean
                flag = false;
            // All patterns work on the upper-cased name, so lower-case input has already been
            // folded to A-Z. The first character of each qualifier must be a letter or one of $, #
            // and @; later characters may also be digits or "-".
            Pattern
                firstCharPattern = Pattern.compile("[A-Z$#@]");
            Pattern
                charPattern = Pattern.compile("[A-Z0-9$#@-]");
            // The one- and two-digit forms accept "+", "-" or "0" as the lead character. The
            // three-digit form needs an explicit sign, and its value is range-checked further
            // down.
            Pattern
                singleDigitGenPattern = Pattern.compile("\\([+0-][0-9]\\)");
            Pattern
                twoDigitGenPattern = Pattern.compile("\\([+0-][0-9][0-9]\\)");
            Pattern
                threeDigitGenPattern = Pattern.compile("\\([+-][0-9][0-9][0-9]\\)");
            // zeroGenPattern only finds "(0" somewhere in the remainder. The exact zero forms are
            // then checked with string comparisons, so zeroPattern, zeroDD and zeroD are not
            // consulted.
            Pattern
                zeroGenPattern  = Pattern.compile("\\(0");
            Pattern
                zeroPattern = Pattern.compile("\\(0\\)");
            Pattern
                zeroDD = Pattern.compile("00\\)");
            Pattern
                zeroD = Pattern.compile("0\\)");
            Matcher
                m;
            boolean
                result = true;

            // Offset 9 skips the "/DATASET/" prefix in sb.
            for (int i = 0; i < _nativeNameLength ; i++)
            {
                // Position i of the native name is position i + 9 of sb, past the "/DATASET/"
                // prefix.
                char[]
                    ca = {sb.charAt(i + 9)};
                // flag is set by a period, so the character after each period and the very first
                // character get the stricter first-character check.
                if (flag | (i == 0))
                {
                    //checks for valid first character
                    flag = false;
                    String
                        str = new String(ca);
                    m = firstCharPattern.matcher(str);
                    result = m.find();

                    if (!result)
                    {
                        throw new IllegalArgumentException("First character"
                                                           + " of the MVS "
                                                           + "Dataset name segment"
                                                           + " is invalid");
                    }
                }
                else
                {
                    // Characters after the first of a qualifier: "(" starts a member or generation
                    // suffix, "." ends the qualifier, ")" is skipped, and everything else must
                    // match charPattern.
                    switch (sb.charAt(i + 9))
                    {
                    case '(' :
                        //The subStr var has all chars starting with "("
                        String
                            subStr = sb.substring(i + 9);
                        // find() searches the whole remainder, so the suffix counts as a member
                        // name when any letter, $, # or @ appears anywhere after "(". Suffixes of
                        // digits and signs only, such as "(+1)" or "(0)", fall through to the
                        // generation checks.
                        m = firstCharPattern.matcher(subStr);
                        boolean
                            isPDS = m.find();
                        if (isPDS)
                        {
                            // this is a PDS member name
                            char[]
                                ca1 = {sb.charAt(i + 10)};
                            String
                                str = new String(ca1);
                            m = firstCharPattern.matcher(str);
                            result = m.find();

                            // A one-character member such as "(A)" leaves only ")" here, so the
                            // rest-of-member check is skipped.
                            if (result && !sb.substring(i + 11).equals(")"))
                            {
                                subStr = sb.substring(i + 11);
                                m = charPattern.matcher(subStr);
                                result = m.find();
                            }
                            if (!result)
                            {
                                System.out.println("PDS member name has invalid characters");
                            }
                            // break leaves only the switch. A false result is then thrown below as
                            // an invalid-characters error; otherwise the for loop goes on through
                            // the member's own characters.
                            break;
                        }
                        //check for "(+[0-9])" and "(-[0-9])"
                        m = singleDigitGenPattern.matcher(subStr);
                        _isGDGrelative = m.find();

                        if (!_isGDGrelative)
                        {
                            // check for "(+[0-9][0-9])" and "(-[0-9][0-9])"
                            m = twoDigitGenPattern.matcher(subStr);
                            _isGDGrelative = m.find();
                        }

                        if (!_isGDGrelative)
                        {
                            // check for "(+[0-9][0-9][0-9])" and "(-[0-9][0-9][0-9])"
                            m = threeDigitGenPattern.matcher(subStr);
                            _isGDGrelative = m.find();
                            if (_isGDGrelative)
                            {
                                // In sb the "(" is at i + 9 and the sign at i + 10, so i + 11 to i
                                // + 14 holds the three digits. For "(+255)" this parses to 255 and
                                // passes; "(+256)" fails.
                                String
                                    range = sb.substring(i + 11, i + 14);
                                int
                                    range1 = Integer.parseInt(range);
                                if (range1 > 255)
                                {
                                    result = false;
                                    System.out.println("Error: A relative generation number cannot exceed 255");
                                    // This break leaves the switch with result false, so the name
                                    // is rejected by the check below.
                                    break;
                                }
                            }
                        }

                        //check for "(0)", "(00)" and "(000)"
                        m = zeroGenPattern.matcher(subStr);
                        boolean
                            isflag = m.find();

                        if (isflag)
                        {
                            String
                                subStr1 = sb.substring(i + 11);
                            // subStr1 starts one character past "(", so "(00)" gives "0)" and
                            // "(000)" gives "00)". These, together with "(0)" itself, are the only
                            // accepted zero forms. A suffix that contains "(0" in any other shape,
                            // such as "(01)", is rejected even if an earlier pattern had matched
                            // it.
                            boolean
                                flag1 = subStr.equals("(0)");
                            boolean
                                flag2 = subStr1.equals("0)");
                            boolean
                                flag3 = subStr1.equals("00)");

                            if ((flag1) || (flag2) || (flag3))
                            {
                                _isGDGrelative = true;
                                result = true;
                            }
                            else
                            {
                                _isGDGrelative = false;
                                result = false;
                            }

                        }
                        if (_isGDGrelative)
                        {
                            //this is a GDS name
                            i = _nativeNameLength - 2; //to break out of for loop
                        }
                        else
                        {
                            result = false;
                            System.out.println("GDG dataset name has invalid relative generation number");
                        }

                        break;
                    case '.' :
                        // The next character begins a new qualifier and must pass the
                        // first-character check.
                        flag = true;
                        break;
                    case ')' :
                        break;
                    default :
                        // Regular dataset name character check
                        String
                            str = new String(ca);
                        m = charPattern.matcher(str);
                        result = m.find();
                    }
                    if (!result)
                    {
                        throw new IllegalArgumentException("MVS Dataset "
                                                           + _fullName
                                                           + "  name has invalid characters");
                    }
                }
            }
        }

        // The security names are computed only after validation has passed; a rejected name leaves
        // them unset. The absolute security form starts equal to the plain one and is replaced by
        // getDataSetInfo when the name is resolved.
        _securityName = computeSecurityName(_nativeName);
        _securityNameAbsolute = _securityName;
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " _securityName = " + _securityName);
        }
        if (Debug.isTracing())
        {
            Debug.println(id, " _securityNameAbsolute = " + _securityNameAbsolute);
        }
        // ---------------------------------------------------------------
        // ----------------------- Trace ---------------------------------
        if (Debug.isTracing())
        {
            Debug.exit(id);
        }
        // ---------------------------------------------------------------
    }

    /**
     * Converts the internal OS/390 native dsname form
     * into the ESM/SAF dsname form.
     *
     * @param name The name to convert.
     * @return The converted name.
     */
    protected String computeSecurityName(String name)
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID + ".computeSecurityName(String)";
        if (Debug.isTracing())
        {
            Debug.entry(id, " name = " + name);
        }
        // ---------------------------------------------------------------
        String
            datasetName = name.toUpperCase();

        if (datasetName.startsWith("//"))
        {
            datasetName = datasetName.substring(OS390_PREFIX_LENGTH);
        }
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " datasetName = " + datasetName);
        }
        // ---------------------------------------------------------------
        int
            datasetNameLength = datasetName.length();
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " datasetNameLength = " + datasetNameLength);
        }
        // ---------------------------------------------------------------
        // Create a buffer.
        StringBuffer
            sb =  new StringBuffer("/DATASET/");
        int
            prefixLength = sb.length();
        sb.append(datasetName);
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " sb = " + sb);
        }
        // ---------------------------------------------------------------

        for (int i = prefixLength; i < datasetNameLength + prefixLength; i++)
        {
            switch (sb.charAt(i))
            {
            case '(' :
                // Replace PDS left paren with a slash
                sb.setCharAt(i, '/');
                break;
            case ')' :
                // Delete right paren characters
                sb.deleteCharAt(i);
                break;
            case '.' :
                // Replace period qualifiers with slashes
                sb.setCharAt(i, '/');
                break;
            default :
                // ignore all other characters, like '-', '#', '$' etc
            }
            // end switch
        }
        // end for
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " sb = " + sb);
        }
        // ---------------------------------------------------------------
        return sb.toString();
    }

    /**
     * Checks to see if the security manager allows
     * the operation specified by mode.
     *
     * @param mode 1 for read, 2 for write, 3 for delete
     * @throws AccessControlException The security manager denied
     *     permission to perform the operation.
     */
    protected void checkSecurityList(int mode)
        throws AccessControlException
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID + ".checkSecurityList(int)";
        // ---------------------------------------------------------------
        if (_fullName == null)
        {
            return;
        }
        //
        // A GDG relative name is checked using the original input name.
        // Otherwise, use the fully qualified dataset name.
        //
        String
            fullNameToCheck = null;
        // For a relative GDG name, the security name is rebuilt from the original relative input
        // and overwrites _securityName, so later checks use the relative form.
        if (_inputGDGRelativeFullName != null)
        {
            fullNameToCheck = new String(_inputGDGRelativeFullName);
            _securityName = computeSecurityName(fullNameToCheck);
        }
        else
        {
            fullNameToCheck = new String(_fullName);
        }
        /*
         * Security is checked against every form of the dataset name;
         * access is allowed if any of them is permitted.
         */
        ArrayList
            list = new ArrayList();
        //
        // The security name and the absolute security name are always added.
        //
        list.add(_securityName);
        list.add(_securityNameAbsolute);
        /*
         * For a relative GDS name, also add the forms of the
         * relative generation number with and without leading zeros.
         */
        String
            memberName = getMemberName(fullNameToCheck);

        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " fullNameToCheck = " + fullNameToCheck);
        }
        if (Debug.isTracing())
        {
            Debug.println(id, " memberName = " + memberName);
        }
        // ---------------------------------------------------------------
        if (_isGDGrelative && (memberName != null))
        {
            boolean
                isSigned = false;
            if ((memberName.charAt(0) == '+')
                    || (memberName.charAt(0) == '-'))
            {
                isSigned = true;
                memberName = memberName.substring(1, memberName.length());
            }
            int
                value = Integer.parseInt(memberName);
            String
                valueStr = (new Integer(value)).toString();
            int
                digits = valueStr.length();

            StringBuffer
                sb = new StringBuffer();
            sb.append(_securityName);
            int
                index =  sb.lastIndexOf("/") + 1;
            if (isSigned)
            {
                index = index + 1;
            }
            //
            // Add the generation number without leading zeros.
            //
            sb.delete(index, sb.length() - digits);
            list.add(sb.toString());
            //
            // If this number has less than three digits insert a zero.
            //
            if (digits <= 2)
            {
                sb.insert(index, "0");
                list.add(sb.toString());
            }
            //
            // If this number has just one digit, insert a zero.
            //
            if (digits == 1)
            {
                // After the first zero has been inserted at index, inserting at index + 1 pads to
                // three digits: "+01" becomes "+001".
                sb.insert(index + 1, "0");
                list.add(sb.toString());
            }
            //
            // For generation zero, add the '+', '-' and unsigned forms
            // of each of the generation number forms added above.
            //
            if (value == 0)
            {
                int
                    length = list.size();
                String
                    dsn;
                for (int i = 2; i < length; i++)
                {
                    dsn = (String)list.get(i);
                    StringBuffer
                        temp = new StringBuffer(dsn);
                    int
                        index2 =  temp.lastIndexOf("/");
                    //
                    // Add the '+' form: replace the sign if signed,
                    // otherwise insert one after the last slash.
                    // Then add the '-' form and the unsigned form.
                    //
                    if (isSigned)
                    {
                        // When the entry is already signed, its sign character is replaced; when
                        // it is unsigned, a "+" is inserted. In both cases the character after the
                        // last "/" is then the sign, which the next two steps replace and then
                        // delete.
                        temp.replace(index2 + 1, index2 + 2, "+");
                    }
                    else
                    {
                        temp.insert(index2 + 1, "+");
                    }
                    list.add(temp.toString());

                    temp.replace(index2 + 1, index2 + 2, "-");
                    list.add(temp.toString());

                    temp.deleteCharAt(index2 + 1);
                    list.add(temp.toString());
                }
            }
        }

        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " list = " + list.toString());
        }
        // ---------------------------------------------------------------
        //
        // Check each entry until one is permitted. If all fail,
        // throw the error of the first attempt.
        //
        AccessControlException
            first = null;
        SecurityManager
            security;
        int
            length = list.size();
        String nameVar;
        for (int i = 0; i < length; i++)
        {
            nameVar = (String)list.get(i);
            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " Attempt " + (i + 1)
                              + " of " + length + ": "
                              + nameVar);
            }
            // ---------------------------------------------------------------
            try
            {
                // Check to see if a SecurityManager has been installed.
                if ((security = System.getSecurityManager()) != null)
                {
                    // Call the appropriate SecurityManager checks.
                    switch (mode)
                    {
                    case 1 :
                        // Check dataset read permission.
                        security.checkRead(nameVar);
                        break;
                    case 2 :
                        // Check dataset create (write) permission.
                        security.checkWrite(nameVar);
                        break;
                    case 3 :
                        // Check dataset delete permission.
                        security.checkDelete(nameVar);
                        break;
                    default :
                    }
                }
                // Reached only when no check threw, which ends the search with access granted.
                break;
            }
            catch (AccessControlException ace)
            {
                //
                // Capture the original exception once.
                //
                if (i == 0)
                {
                    first = ace;
                }
                //
                // If all attempts fail, throw the original exception.
                //
                if (i == (length - 1))
                {
                    throw first;
                }
            }
            // end try
        }
        // end for
    }

    /**
     * Set the recordLength and recordFormat.
     *
     * @param recordLength The desired record length.
     * @param blockSize    The desired block size.
     * @param recordFormat The desired record format: "FB", "VB", "VBS".
     * @throws IllegalArgumentException Record length or format not one
     *     of the known types.
     */
    protected void setInternalRecordInfo(int recordLength,
                                         int blockSize,  String recordFormat)
    throws IllegalArgumentException
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID + ".setInternalRecordInfo(int,String)";
        if (Debug.isTracing())
        {
            Debug.entry(id, " recordLength=" + recordLength
                        + " blockSize=" + blockSize
                        + " recordFormat=" + recordFormat);
        }
        // ---------------------------------------------------------------

        // We always set the user's value of length, block size and format.
        _recordLength = recordLength;
        _blockSize = blockSize;
        _recordFormat = recordFormat;
        // FB allows 1 to 32760 and VB allows 5 to 32756. VBS needs at least 5 with no upper limit
        // and is stored as "VB", so getRecordFormat never returns "VBS". The format strings are
        // case-sensitive, and a null format throws NullPointerException.
        if (recordFormat.equals("FB"))
        {
            if ((recordLength < 1) || (recordLength > 32760))
            {
                throw new IllegalArgumentException(
                    "JRIO parameter [int recordLength] must be greater than or equal to 1 and less than or equal to 32760 for fixed block records. recordLength="
                    + recordLength);
            }
        }
        else if (recordFormat.equals("VB"))
        {
            if ((recordLength < 5) || (recordLength > 32756))
            {
                throw new IllegalArgumentException(
                    "JRIO parameter [int recordLength] must be greater than or equal to 5 and less than or equal to 32756 for variable block records. recordLength="
                    + recordLength);
            }
        }
        else if (recordFormat.equals("VBS"))
        {
            if (recordLength < 5)
            {
                throw new IllegalArgumentException(
                    "JRIO parameter [int recordLength] must be greater than or equal to 5 for variable block spanned records. recordLength="
                    + recordLength);
            }
            _recordFormat = "VB";
        }
        else
        {
            throw new IllegalArgumentException(
                "JRIO parameter [String recordFormat] must be FB or VB. recordFormat="
                + recordFormat);
        }
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " _recordLength=" + _recordLength
                          + " _blockSize=" + _blockSize
                          + " _recordFormat=" + _recordFormat);
        }
        // ---------------------------------------------------------------
        // ----------------------- Trace ---------------------------------
        if (Debug.isTracing())
        {
            Debug.exit(id);
        }
        // ---------------------------------------------------------------
    }

    /**
     * Combine a directory name and a file name to
     *     form a single name.
     *
     * @param dirName The directory name.
     * @param fileName The name of the dataset.
     * @param isLeafNode True if the combined name becomes a terminal node.
     * @return The combined name.
     */
    static String combineDirAndFileNames(String dirName, String fileName,
                                         boolean isLeafNode)
    {
        String
            newName = null;
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".combineDirAndFileNames(String,String,bool)";
        if (Debug.isTracing())
        {
            Debug.entry(id, " dirName = " + dirName + " fileName = " + fileName);
        }
        // ---------------------------------------------------------------
        //
        // Directory name must begin with "//" absolute path.
        //
        Debug.jrioAssert(dirName.startsWith("//"));

        Debug.jrioAssert(fileName != null);

        //
        // Handle datasets directly beneath root, and datasets
        // elsewhere in the dataset hierarchy
        //
        if (dirName.equals("//"))
        {
            newName = new StringBuffer(dirName).append(fileName).toString();
        }
        else
            if (dirName.indexOf('.') >= 0 && isLeafNode)
            {
                //
                // Construct a PDS member name.
                //
                newName = new StringBuffer(dirName)
                          .append("(").append(fileName).append(")")
                          .toString();
            }
            else
            {

                //
                // Append the file name as a further qualifier.
                //
                newName = new StringBuffer(dirName)
                          .append(".").append(fileName).toString();
            }

        //
        // Return the new name.
        //
        return newName;

    }

    /**
     * Extracts the base name from a fully qualified data set name.
     *
     * @param name The name of a PDS.
     * @return The base name of name, or null if name has no "(".
     */
    static String getBaseName(String name)
    {
        String
            str = null;
        int
            indexOfParen = name.indexOf('(');
        if (indexOfParen != -1)
        {
            str = name.substring(0, indexOfParen);
        }
        return str;
    }

    /**
     * Extracts the member name from a PDS member name.
     *
     * @param name The name of a PDS member.
     * @return The member name of name, or null if there is none.
     */
    static String getMemberName(String name)
    {
        String
            str = null;
        int
            index1 = name.indexOf('('),
            index2 = name.indexOf(')');
        if ((index1 != -1) && (index2 != -1) && ((index2 - index1) >= 2))
        {
            str = name.substring(index1  + 1, index2);
        }
        return str;
    }

    /**
     * Converts a name string into a zero padded byte array.
     *
     * @param name The name to convert.
     * @param nameLen The number of bytes of the name to copy.
     * @param arraySize The size of the buffer to return, raised to 54
     *     for a PDS member name.
     * @return The converted name byte buffer.
     */
    static byte[] getByteArrayFromName(String name,
                                       int nameLen,
                                       int arraySize)
    {
        // Determine whether name is a PDS.
        int
            index1 = name.indexOf('(');
        int
            index2 = name.indexOf(')');

        // If we have a PDS, make sure the buffer can hold it.
        if ((index1 != -1) && (index2 != -1))
        {
            arraySize = 54;
        }

        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getByteArrayFromName(String,int)";
        if (Debug.isTracing())
        {
            Debug.entry(id, " name = " + name
                        + " name.length() = " + name.length()
                        + " arraySize = " + arraySize);
        }
        // ---------------------------------------------------------------
        // The remainder of the byte array stays zero.
        byte[]
            nameBytes = new byte[arraySize];
        // Convert name to byte array
        System.arraycopy(name.getBytes(), 0, nameBytes, 0, nameLen);
        // ---------------------------------------------------------------
        // ----------------------- Trace ---------------------------------
        if (Debug.isTracing())
        {
            Debug.exit(id);
        }
        // ---------------------------------------------------------------

        return nameBytes;
    }

    /**
     * Extract the HLQ of a dataset name.
     *
     * @param name The name of a dataset.
     * @return The HLQ of name.
     */
    static String getHLQ(String name)
    {
        String
            result = null;
        int
            index = name.indexOf('.');
        if (index != -1)
        {
            result = name.substring(0, index);
        }
        return result;
    }

    /**
     * Extract everything after the first qualifier of a dataset name.
     *
     * @param name The name of a dataset.
     * @return The part of name after the first period.
     */
    static String getLLQ(String name)
    {
        String
            result = null;
        int
            index = name.indexOf('.');
        if (index != -1)
        {
            result = name.substring(index  + 1);
        }
        return result;
    }

    /**
     * Checks to see if the named OS/390 file exists.
     *
     * @param name  The OS/390 dsname, PDS or member name, without "//".
     * @param existsType Can be
     *        <ul>
     *          <li><b>-1</b> - an existing data set on a volume
     *                 which is not a PDS</li>
     *          <li><b>-2</b> - an existing PDS</li>
     *          <li><b>-3</b> - either of the above</li>
     *          <li><b>-4</b> - an existing data set on a volume
     *                 with attributes[2] set</li>
     *       </ul>
     * @return true if the data set exists as requested.
     *     Otherwise, return false.
     */
    public static boolean exists(String name, int existsType)
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".exists(String,int)";
        if (Debug.isTracing())
        {
            Debug.entry(id);
        }
        if (Debug.isTracing())
        {
            Debug.println(id, "existsType= " + existsType);
        }
        // ---------------------------------------------------------------

        Debug.jrioAssert(!name.startsWith("//"));

        // get the length of the name
        int
            nameLen = name.length();
        boolean
            result = false;

        // byte[] object for the name
        byte[]
            nativeDSNBytes = null;

        int
            j = 0,
            volsersum = 0;

        // Initialize VTOC stuff
        int[]
            attributes = new int[8],
                fileStats  = new int[6];

        byte[]
        volser = new byte[6];

        long[]
        fileLength = new long[1];

        // ---------------------------------------------------------------

        // convert name to byte array. The size is determined by the
        // type of file -- name or PDS.
        nativeDSNBytes = getByteArrayFromName(name, nameLen, 44);

        // The native call may overwrite fileLength[0]; -100 and -101 are read as direct exists and
        // does-not-exist answers.
        fileLength[0] = 1L;
        // ---------------------------------------------------------------
        try
        {

            NativeVtoc.getDSAttr(nativeDSNBytes,
                                 attributes,
                                 volser,
                                 fileStats,
                                 fileLength,
                                 _errorObject,
                                 Debug.isTracing());

            // ---------------------------------------------------------------
            // Special file length codes report existence directly;
            // otherwise check the volser and the attributes.

            if (fileLength[0] == -100L)
            {
            	return true;
            }
            else if (fileLength[0] == -101L )
            {
            	return false;

            } else{
	            // A nonzero sum of the six volser bytes is taken as "found on a volume". Bytes are
	            // signed, so the sum is a plain signed-byte total.
	            for (j = 0; j < 6; j++)
	            {
	                volsersum = volser[j] + volsersum;
	            }

	            // -----------------------Trace-----------------------------------
	            if (Debug.isTracing())
	            {
	                Debug.println(id, "volsersum= " + volsersum);
	            }

	            // -----------------------Trace-----------------------------------
	            if (Debug.isTracing())
	            {
	                Debug.println(id, "attributes[0]= " + attributes[0]);
	            }

	            // -----------------------Trace-----------------------------------
	            if (Debug.isTracing())
	            {
	                Debug.println(id, "attributes[2]= " + attributes[2]);
	            }

	            switch (existsType)
	            {
	            case -4 :

	                if ((volsersum != 0) && (attributes[2] == 1))
	                {
	                    result = true;
	                }
	                break;
	            case -3 :

	                // && binds tighter than ||, so this holds either for a non-PDS with a nonzero
	                // volser or for any PDS whatever the volser.
	                if ((volsersum != 0) && ((attributes[0] != 1)) || (attributes[0] == 1))
	                {
	                    result = true;
	                }
	                break;
	            case -2 :

	                // A PDS counts as existing from attributes[0] alone, without the volser test.
	                if (attributes[0] == 1)
	                {
	                    result = true;
	                }
	                break;

	            case -1 :
	                if ((volsersum != 0) && (attributes[0] != 1))
	                {
	                    result = true;
	                }
	                break;

	            // An unknown existsType returns false.
	            default :

	                break;
	            }
	        }
        }
        catch (NativeException ne)
        {
            // ----------------------- Trace ---------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " caught ne="
                              + ne);
            }
            // ---------------------------------------------------------------
        }
        // ----------------------- Trace ---------------------------------
        if (Debug.isTracing())
        {
            Debug.exit(id, " result="
                       + result);
        }
        // ---------------------------------------------------------------
        return result;
    }

    /**
     * Retrieve the record attributes of an OS/390 file.
     *
     * @param name The OS/390 dataset name.
     * @param recordLen A sole element int array to be set as a side effect;
     *     set to the record length of the file if the file exists.
     * @param blockSize A sole element int array to be set as a side effect;
     *     set to the block size of the file if the file exists.
     * @return The record format of the file, or null if it is unknown.
     */
    protected String getDataSetInfo(String name, int[] recordLen,
                                    int[] blockSize)
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getDataSetInfo(String,int)";
        if (Debug.isTracing())
        {
            Debug.entry(id);
        }
        // ---------------------------------------------------------------
        Debug.jrioAssert(!name.startsWith("//"));

        String
            result = null;
        byte[]
            nativeDSNBytes = null;
        //
        // Returned vtoc header values of a dataset
        // are set into an int array. The elements
        // are as follows:
        // 0. DIR
        // 1. DSORG PO
        // 2. DSORG PS
        // 3. RECFM F
        // 4. RECFM V
        // 5. BLOCK SIZE
        // 6. RECORD LENGTH
        // 7. RECFM S
        //
        int[]
        attributes     = new int[8],
        fileStats      = new int[6];

        byte[]
        volser = new byte[6];

        long[]
        fileLength = new long[1];

        // get the length of the name
        int nameLen = name.length();

        // convert name to byte array. The size is determined by the
        // type of file -- name or PDS.
        nativeDSNBytes = getByteArrayFromName(name, nameLen, 44);

        // The current _fileLength is passed in and replaced by whatever the native call stores
        // there.
        fileLength[0] = _fileLength;

        // ---------------------------------------------------------------
        try
        {
            NativeVtoc.getDSAttr(nativeDSNBytes,
                                 attributes,
                                 volser,
                                 fileStats,
                                 fileLength,
                                 _errorObject,
                                 Debug.isTracing());

            _fileLength = fileLength[0];

            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " _fileLength=" + _fileLength);
            }

            _commCode = _fileLength;

            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " _commCode=" + _commCode);
            }

            // The native call may rewrite the name buffer with the resolved name, for example a
            // relative generation turned into an absolute one. The zero padding from
            // getByteArrayFromName is cut off at the first NUL below.
            String
                resolvedName = new String(nativeDSNBytes);
            String
                prefixResolvedName
                = new StringBuffer("//").append(resolvedName).toString();
            _absoluteName = prefixResolvedName;
            // Check the resolved name for nulls and truncate.
            int
                index = _absoluteName.indexOf(0);
            if (index != -1)
            {
                _absoluteName = _absoluteName.substring(0, index);
            }
            // The absolute security name comes from the resolved name, before the tape case below
            // restores _absoluteName.
            _securityNameAbsolute = computeSecurityName(_absoluteName);
            // If this file resides on tape, the resolved name is only
            // a placeholder, so the absolute name stays _fullName.
            if (_absoluteName.equalsIgnoreCase("//DSONTAPE"))
            {
                _nativeName = _fullName.substring(OS390_PREFIX_LENGTH);
                _nativeNameLength =  _nativeName.length();
                // set the absoluteName back to the original full name
                _absoluteName = _fullName;
            }
            else
            {
                _nativeName = _absoluteName.substring(OS390_PREFIX_LENGTH);
                _nativeNameLength =  _nativeName.length();
            }

            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " _absoluteName=" + _absoluteName);
            }
            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " _securityNameAbsolute="
                              + _securityNameAbsolute);
            }

            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " attributes[3]=" + attributes[3]);
            }

            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " attributes[4]=" + attributes[4]);
            }

            // -----------------------Trace-----------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " attributes[7]=" + attributes[7]);
            }

            //
            // The order of the following checks is important:
            // RECFM F and V together are reported as U.
            //
            if (attributes[3] == 1)
            {
                result = "FB";
                recordLen[0] = attributes[6];
                blockSize[0] = attributes[5];
            }
            if ((attributes[4] == 1) && (attributes[7] == 0))
            {
                result = "VB";
                recordLen[0] = attributes[6];
                blockSize[0] = attributes[5];
            }

            if ((attributes[4] == 1) && (attributes[7] == 1))
            {
                result = "VBS";
                recordLen[0] = attributes[6];
                blockSize[0] = attributes[5];
            }

            if ((attributes[3] == 1) && (attributes[4] == 1))
            {
                result = "U";
            }
        }
        catch (NativeException ne)
        {
            // ----------------------- Trace ---------------------------------
            if (Debug.isTracing())
            {
                Debug.println(id, " caught ne="
                              + ne);
            }
            // ---------------------------------------------------------------
        }

        return result;
    }

    /**
     * Check to see if a data set name is a PDS member name or not.
     * A name is taken as a member name when it contains "(" and ")"
     * with at least one character between them, and the first character
     * after "(" is not "+", "-" or "0", which would make it a relative
     * generation number.
     *
     * @param name The MVS name to check.
     * @return True if the name is a pds member name.
     */
    public static boolean isPdsMemberName(String name)
    {
        // ---------------------------------------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".isPdsMemberName(String)";
        // ---------------------------------------------------------------

        int
        index1   = 0,
        index2   = 0;

        boolean
            result    = false;

        index1 = name.indexOf('(');
        index2 = name.indexOf(')');
        // At least one character must sit between "(" and ")". "()" is not a member, and "(+1)",
        // "(-1)" and "(0)" are read as generations. Only the first character is examined, so "(1)"
        // counts as a member.
        if ((index1 != -1) && (index2 != -1) && ((index2 - index1) >= 2))
        {
            switch (name.charAt(index1 + 1))
            {
            case '+' :
            case '-' :
            case '0' :
                result = false;
                break;
            default :
                result = true;
                break;
            }
        }
        // ----------------------- Trace ---------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, "result=" + result);
        }
        // ---------------------------------------------------------------

        return result;
    }

    /**
     * Checks to see if the security manager allows the read operation.
     *
     * @return true if the security manager allows the read operation.
     * @throws SecurityException The security manager denied permission
     *     to perform the read operation because of a violation.
     */
    public final boolean canRead() throws SecurityException
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".canRead()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        // Check if the security manager allows the read operation.
        checkSecurityList(1);
        return true;
    }

    /**
     * Checks to see if the security manager allows the write operation.
     *
     * @return True if the security manager allows the write operation.
     * @throws SecurityException The security manager denied permission
     *     to perform the write operation because of a violation.
     */
    public final boolean canWrite() throws SecurityException
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".canWrite()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        // Check if the security manager allows the write operation.
        checkSecurityList(2);
        return true;
    }

    /**
     * Checks to see if the security manager allows the delete operation.
     *
     * @return True if the security manager allows the delete operation.
     * @throws SecurityException The security manager denied permission
     *     to perform the delete operation because of a violation.
     */
    public final boolean canDelete() throws SecurityException
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".canDelete()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        // Check if the security manager allows the delete operation.
        checkSecurityList(3);
        return true;
    }

    /**
     * Return the absolute externalized name.
     *
     * @return The absolute pathname.
     */
    public final String getAbsolutePath()
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getAbsolutePath()";
        if (Debug.isTracing())
        {
            Debug.entry(id);
        }
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " _absoluteName=" + _absoluteName);
        }
        // This equals _fullName until getDataSetInfo resolves the name; for a tape data set it
        // stays _fullName.
        return _absoluteName;
    }

    /**
     * Return the canonical (absolute) externalized name.
     *
     * @return The canonical pathname, i.e. the absolute pathname.
     * @throws IOException Declared for compatibility with
     *     <code>java.io.File</code>.
     */
    public final String getCanonicalPath() throws IOException
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getCanonicalPath()";
        if (Debug.isTracing())
        {
            Debug.entry(id);
        }
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " CanonicalPath=" + _absoluteName);
        }
        return _absoluteName;
    }

    /**
     * Return the file dataset name in our client/server
     *     form without the prefixed path name.
     *
     * @return The name of the file.
     */
    public final String getName()
    {
        String
            result = null;
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getName()";
        if (Debug.isTracing())
        {
            Debug.entry(id);
        }
        // ---------------------------------------------------------------

        if (_inputGDGRelativeFullName != null)
        {
            //
            // GDG relative names return the trailing part of the
            // absolute name.
            //
            result = getLLQ(_absoluteName);
        }
        else
            if (_fullName.equals("//"))
        {
            result = "";
        }
        else
        {
            // Member name or flat file trailing name.
            result = getMemberName(_nativeName);
            if (result == null)
            {
                result = getLLQ(_nativeName);
                // The entire dataset name is the default.
                if (result == null)
                {
                    result = _nativeName;
                }
            }
        }
        // ---------------------------------------------------------------
        // ----------------------- Trace ---------------------------------
        if (Debug.isTracing())
        {
            Debug.exit(id, " result=" + result);
        }
        // ---------------------------------------------------------------

        return result;
    }

    /**
     * Return the name of the parent directory.
     *
     * @return The name of the parent directory.
     */
    public final String getParent()
    {
        String
            result = null;
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getParent()";
        if (Debug.isTracing())
        {
            Debug.entry(id);
        }
        // ---------------------------------------------------------------
        if (_fullName.equals("//"))
        {
            result = "/";
        }
        else
        {
            // Get the parent directory name, if any.
            result = getBaseName(_fullName);
            // Otherwise return the root directory as the default.
            if (result == null)
            {
                // Check for flat file other than in root directory.
                result = getHLQ(_fullName);
                // Definitely root directory.
                if (result == null)
                {
                    result = "//";
                }
            }
        }
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.exit(id, " result=" + result);
        }
        // ---------------------------------------------------------------

        return result;
    }

    /**
     * Get the full dataset name in our client/server form including
     * the path name.
     *
     * @return The absolute name for a relative GDG name,
     *     otherwise the full name.
     */
    public final String getPath()
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getPath()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // -----------------------Trace-----------------------------------
        if (Debug.isTracing())
        {
            Debug.println(id, " _fullName="
                          + _fullName);
        }
        // Relative generation names return the resolved absolute name; everything else returns the
        // upper-cased input.
        if (_isGDGrelative)
        {
            return _absoluteName;
        }
        else
        {
            return _fullName;
        }
    }

    /**
     * Creates a hashcode for this filename by XORing the hashcode
     *     of the name with 0x12d591.
     *
     * @return A hashcode of the dataset name.
     */
    @Override
    public final int hashCode()
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".hashcode()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        if (_inputGDGRelativeFullName != null)
        {
            return _inputGDGRelativeFullName.hashCode() ^ 0x12d591;
        }
        else
        {
            return _fullName.hashCode() ^ 0x12d591;
        }
    }

    /**
     * Gets a boolean indicating whether records will be blocked.
     *
     * @return True if the records will be blocked
     */
    @Override
    public final boolean isBlocked()
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".isBlocked()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        return _isBlocked;
    }

    /**
     * Sets whether records will be blocked.
     *
     * @param blocked Allows the records to be blocked for optimal processing.
     */
    @Override
    public final void setBlocked(boolean blocked)
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".setBlocked(boolean)";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        _isBlocked = blocked;
        return ;
    }

    /**
     * Gets the length of the records to be read or written.
     *
     * @return The length of the records.
     */
    public final int getRecordLength()
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getRecordLength()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        return _recordLength;
    }

    /**
     * Gets the format of the records to be read or written.
     * Valid formats are only
     *     "FB" means fixed block and "VB" means variable block.
     *
     * @return The format of the records.
     */
    public final String getRecordFormat()
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".getRecordFormat()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        return _recordFormat;
    }

    /**
     * Returns a string representation of the name of the file.
     *
     * @return The name of the file as a string.
     */
    @Override
    public final String toString()
    {
        // ----------------------- Trace ---------------------------------
        String
            id = (!Debug.isTracing())
                 ? null
                 : CID
                 + ".toString()";
        if (Debug.isTracing())
        {
            Debug.println(id);
        }
        // ---------------------------------------------------------------
        if (_isGDGrelative)
        {
            return _absoluteName;
        }
        else
        {
            return _fullName;
        }
    }

}
