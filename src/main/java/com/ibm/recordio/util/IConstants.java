package com.ibm.recordio.util;

/**
 * Constants of the record I/O utilities.
 */
public interface IConstants extends com.ibm.recordio.IConstants
{
}
