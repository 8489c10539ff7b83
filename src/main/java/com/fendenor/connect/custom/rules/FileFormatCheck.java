/*
 * Checks that a file's detected content type agrees with a claimed file extension. isValidFile
 * matches the extension against a fixed set of branches. In the matching branch it asks getFormat
 * for the MIME type that the jmimemagic library detects from the file's contents. The result is
 * true only when that type is one of the types accepted for the extension; an extension with no
 * branch, or a file whose type cannot be detected, gives false.
 */
package com.fendenor.connect.custom.rules;

import com.fendenor.commons.logging.Logger;
import com.fendenor.commons.logging.LoggerFactory;

import java.io.File;

import net.sf.jmimemagic.Magic;
import net.sf.jmimemagic.MagicMatch;
import net.sf.jmimemagic.MagicMatchNotFoundException;

public class FileFormatCheck {
	
	
	
	private static Logger logger = LoggerFactory.getLogger(FileFormatCheck.class);
	
	public static final String DOCUMENT_TXT = "text/plain";
	public static final String DOCUMENT_CSV = "text/csv";
	public static final String DOCUMENT_PDF = "application/pdf";
	public static final String IMAGE_PNG = "image/png";
	public static final String IMAGE_JPG = "image/jpeg";
	public static final String IMAGE_GIF = "image/gif";
	public static final String IMAGE_TIF = "image/tiff";
	/**
	 * DOCUMENT_XLS holds the Word type string; the .xls branch accepts it alongside the Excel and
	 * msword types.
	 */
	public static final String DOCUMENT_XLS = "application/vnd.ms-word";
	public static final String DOCUMENT_XLS_1 = "application/vnd.ms-excel";
	public static final String DOCUMENT_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	public static final String DOCUMENT_DOC = "application/msword";
	/**
	 * OOXML files (.docx, .xlsx, .pptx) are zip archives, so the matching branches also accept a
	 * detection of plain application/zip.
	 */
	public static final String DOCUMENT_DOCX_1 = "application/zip";   
	public static final String DOCUMENT_DOCX_2 = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
	public static final String DOCUMENT_PPT_1 = "application/vnd.ms-powerpoint";
	public static final String DOCUMENT_PPT_2 = "application/mspowerpoint";
	public static final String DOCUMENT_PPT_3 = "application/powerpoint";
	public static final String DOCUMENT_PPT_4 = "application/x-mspowerpoint";
	public static final String DOCUMENT_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
	/**
	 * The extension must include its leading dot. Only .png, .jpg and .gif are compared ignoring
	 * case, so ".PDF" or ".jpeg" give false. The extensions tested are all distinct, so at most
	 * one branch sets the result. A null p_fileType throws NullPointerException.
	 */
	public static boolean isValidFile(String p_fileType, File p_inputData) {
		boolean outputType = false;
		String fileFormat;
			
		if ((p_fileType.equals(".txt"))) {
			fileFormat = getFormat(p_inputData);
			if (fileFormat.equals(DOCUMENT_TXT) && fileFormat != "")
				outputType = true;
		}
		
		if ((p_fileType.equals(".csv"))) {
			fileFormat = getFormat(p_inputData);
			// CSV content is plain text, so text/plain is accepted as well as text/csv.
			if ((fileFormat.equals(DOCUMENT_CSV) || fileFormat.equals(DOCUMENT_TXT)) && fileFormat != "")
				outputType = true;
		}

		if ((p_fileType.equals(".pdf"))) {
			fileFormat = getFormat(p_inputData);
			if (fileFormat.equals(DOCUMENT_PDF) && fileFormat != "")
				outputType = true;
		}

		if ((p_fileType.equalsIgnoreCase(".png"))) {
			fileFormat = getFormat(p_inputData);
			if (fileFormat.equals(IMAGE_PNG) && fileFormat != "")
				outputType = true;
		}

		if ((p_fileType.equalsIgnoreCase(".jpg"))) {
			fileFormat = getFormat(p_inputData);
			if (fileFormat.equals(IMAGE_JPG) && fileFormat != "")
				outputType = true;
		}
		
		if ((p_fileType.equalsIgnoreCase(".gif"))) {
			fileFormat = getFormat(p_inputData);
			if (fileFormat.equals(IMAGE_GIF) && fileFormat != "")
				outputType = true;
		}
		// Both .tif and .tiff share the TIFF check, compared case-sensitively.
		if ((p_fileType.equals(".tif") || p_fileType.equals(".tiff"))) {
			fileFormat = getFormat(p_inputData);
			if (fileFormat.equals(IMAGE_TIF) && fileFormat != "")
				outputType = true;
		}
		
		if ((p_fileType.equals(".xls"))) {
			fileFormat = getFormat(p_inputData);
			if ((fileFormat.equals(DOCUMENT_XLS) || fileFormat.equals(DOCUMENT_XLS_1) || fileFormat.equals(DOCUMENT_DOC)) && fileFormat != "")
				outputType = true;
		}
		
		if ((p_fileType.equals(".xlsx"))) {
			fileFormat = getFormat(p_inputData);
			if ((fileFormat.equals(DOCUMENT_XLSX) || fileFormat.equals(DOCUMENT_DOCX_1) || fileFormat.equals(DOCUMENT_DOCX_2)) && fileFormat != "")
				outputType = true;
		}
		if ((p_fileType.equals(".doc"))) {
			fileFormat = getFormat(p_inputData);
			if (fileFormat.equals(DOCUMENT_DOC) && fileFormat != "")
				outputType = true;
		}
		if ((p_fileType.equals(".docx"))) {
			fileFormat = getFormat(p_inputData);
			if ((fileFormat.equals(DOCUMENT_DOCX_1) || fileFormat.equals(DOCUMENT_DOCX_2)) && fileFormat != "")
				outputType = true;
		}
		
		if ((p_fileType.equals(".ppt"))) {
			fileFormat = getFormat(p_inputData);
			// Legacy binary Office files share one container format, so a .ppt detected as msword
			// is accepted too.
			if ((fileFormat.equals(DOCUMENT_DOC) || fileFormat.equals(DOCUMENT_PPT_1) || fileFormat.equals(DOCUMENT_PPT_2) || fileFormat.equals(DOCUMENT_PPT_3) || fileFormat.equals(DOCUMENT_PPT_4)) && fileFormat != "")
				outputType = true;
		}
		
		if ((p_fileType.equals(".pptx"))) {
			fileFormat = getFormat(p_inputData);
			if ((fileFormat.equals(DOCUMENT_PPTX) || fileFormat.equals(DOCUMENT_DOCX_1) || fileFormat.equals(DOCUMENT_DOCX_2)) && fileFormat != "")
				outputType = true;
		}

		return outputType;
	}

	/**
	 * Returns "" when no match is found or when any other exception occurs; the latter is also
	 * logged. "" equals none of the accepted types, so isValidFile then returns false.
	 */
	private static String getFormat(File p_uploadFile) {
		String fileContentType = "";
		
		try {
			MagicMatch match = Magic.getMagicMatch(p_uploadFile, false);
			fileContentType = match.getMimeType();
			
		} catch (MagicMatchNotFoundException e) {
			fileContentType = "";
		} catch (Exception e) {
			logger.error("Unable to read the content type of the file: " + e.getMessage());
		}
		return fileContentType;
	}

}
