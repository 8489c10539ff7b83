/*
 * A form rule that sends a chosen file over a TC channel connection after checking its format and
 * size, and reports the outcome in session data items. evaluate resolves each configured attribute
 * to a data item value through the session dictionary. It then checks the file with
 * FileFormatCheck and a size limit, reads the channel name from a properties file via
 * getProperties, builds a timestamped name with renameCurrentFile and streams the file with
 * uploadFile. The properties path and channel name live in static fields that evaluate sets before
 * the helpers read them. Unless an exception escapes early, the local file is deleted at the end
 * and evaluate returns 1.
 */
package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.ContextObject;
import com.acquire.intelligentforms.FormSession;
import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.rules.IErrorHandlingRule;
import com.acquire.intelligentforms.rules.IRule;
import com.acquire.intelligentforms.rules.Rule;
import com.fendenor.commons.logging.Logger;
import com.fendenor.commons.logging.LoggerFactory;
import com.fendenor.tocf.tcc.TCCFactory;
import com.fendenor.tocf.tcc.TCConnection;
import com.fendenor.tocf.tcc.TCException;
import com.fendenor.tocf.tcc.TCOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Properties;

import org.apache.commons.io.FilenameUtils;

/**
 * Form rule run by the forms engine: the static block registers its attribute metadata and
 * evaluate does the work.
 */
public class ImgUpload extends Rule implements IRule, IErrorHandlingRule {

    private static Logger logger = LoggerFactory.getLogger(ImgUpload.class);
    /**
     * Attribute keys: each configured attribute holds the name of a session data item, not the
     * value; evaluate reads the first five names' values and writes results into the last three.
     */
    public static final String ATTR_MAX_FILE_SIZE = "maxFileSize";
    public static final String ATTR_UPLOAD_DIR = "uploadDir";
    public static final String ATTR_FILE_NAME = "uploadFileName";
    public static final String ATTR_SIGN_ON_NAME = "userName";
    public static final String ATTR_PRO_PATH = "propertiesFilePath";
    public static final String ATTR_FILE_SIZE = "output";
    public static final String ATTR_SYSTEM_FILE_NAME = "SystemFileName";
    public static final String ATTR_UPLOAD_STATUS = "uploadStatus";
    public static final String CLASSNAME = "ImgUpload";
    static {
       // Every set* call below takes one entry per attribute in this same order, so all arrays
       // must stay index-aligned with this list when an attribute is added or moved.
       setRequiredAttributesNames(CLASSNAME, new String[]{
                   ATTR_MAX_FILE_SIZE,
                   ATTR_UPLOAD_DIR,
                   ATTR_FILE_NAME,
                   ATTR_PRO_PATH,
                   ATTR_SIGN_ON_NAME,
                   ATTR_FILE_SIZE,
                   ATTR_SYSTEM_FILE_NAME, 
                   ATTR_UPLOAD_STATUS});
       setRequiredAttributesLabel(CLASSNAME, new String[]{
                   "Max File size",
                   "File Upload Directory",
                   "File to be uploaded", 
                   "Properties file path",
                   "SignOn Name",
                   "Output File Size",
                   "System File Name",
                   "File Upload Status"
                   });
       
       
       
       setRequiredAttributesHelpText(CLASSNAME, new String[]{
                   "Maximum file sixe for uploading in bytes",
                   "Enter the file upload direcotory",
                   "Enter the folder name to upload",
                   "Enter the config properties file path",
                   "Enter Signon Name",
                   "File Size obtained as output",
                   "System generated File Name obtained as output",
                   "File status. Returns 0, if any file format error or Returns 1, if any file size error or Returns 2, if upload permissions error or Returns 3, if file transfer error or Returns 4, if any error with properties file."});
       setRequiredAttributesComponentType(CLASSNAME, new String[]{
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser",
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser", 
                   "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser"});
       setRequiredAttributesComponentValue(CLASSNAME, new String[]{
                   "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                   "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                   "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                   "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                   "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                   "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property",
                   "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property", 
                   "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property"});
       // Only the upload directory and sign-on name are optional; uploadFile skips setFilePath for
       // an empty directory, and renameCurrentFile falls back to the original base name for an
       // empty sign-on name.
       setRequiredAttributesManadatory(CLASSNAME, new boolean[]{
                   true,
                   false, 
                   true, 
                   true,
                   false,
                   true,
                   true,
                   true});
       setRequiredAttributesEntityDependence(CLASSNAME, new Class[]{
                   com.acquire.intelligentforms.entities.Property.class,
                   com.acquire.intelligentforms.entities.Property.class, 
                   com.acquire.intelligentforms.entities.Property.class,
                   com.acquire.intelligentforms.entities.Property.class,
                   com.acquire.intelligentforms.entities.Property.class,
                   com.acquire.intelligentforms.entities.Property.class,
                   com.acquire.intelligentforms.entities.Property.class,
                   com.acquire.intelligentforms.entities.Property.class});
       setRequiredAttributesListener(CLASSNAME, new boolean[]{
                   false, 
                   false, 
                   false, 
                   false,
                   false,
                   false,
                   false,
                   false});

       setRequiredAttributesDefaultValues(CLASSNAME, new String[]{
                   "", 
                   "", 
                   "", 
                   "",
                   "", 
                   "", 
                   "",
                   ""});
       setRequiredAttributesTab(CLASSNAME, new String[]{
                   "Details",
                   "Details", 
                   "Details", 
                   "Details",
                   "Details", 
                   "Details", 
                   "Details",
                   "Details"});

       setRequiredAttributesDisplayOnNewLine(CLASSNAME, new int[]{
                   -1, 
                   -1, 
                   -1, 
                   -1,
                   -1, 
                   -1, 
                   -1,
                   -1});

       setRequiredAttributesUsage(CLASSNAME, new int[]{
                   7, 
                   7, 
                   7, 
                   7,
                   7,
                   7,
                   7,
                   7});
       setRequiredTabNames(CLASSNAME, new String[]{
                   "Details", 
                   "Details",
                   "Details", 
                   "Details", 
                   "Details",
                   "Details", 
                   "Details",
                   "Details"});

       setGenericDialogHandler(CLASSNAME, null);
       setHelpFile(CLASSNAME, null);
    }
    
    public static String getClassIdentifier(){
        return CLASSNAME;
    }

    public ImgUpload(ContextObject p_context) {
        super(p_context);
    }

    /**
     * Returns 1 on every path that completes; results go only to the output data items, and the
     * status item is left empty when the upload succeeds with a sent byte count equal to the file
     * length.
     */
    public int evaluate(FormSession p_formSession) throws Exception {
       FileInputStream fileData = null;
       SessionDictionary oSecDic = p_formSession.getSessionDictionary();
       String maxFileSize = (String) getAttribute(ATTR_MAX_FILE_SIZE);    	
       String uploadDir = (String) getAttribute(ATTR_UPLOAD_DIR);
       String inputDataItem = (String) getAttribute(ATTR_FILE_NAME);
       // Holds the data item name at first and is overwritten with that item's value a few lines
       // below.
       signOnName = (String)getAttribute(ATTR_SIGN_ON_NAME);
       // The static propertiesFilePath must hold the resolved path before getProperties runs,
       // since getProperties reads it directly.
       propertiesFilePath = (String)getAttribute(ATTR_PRO_PATH);
       propertiesFilePath = (String) oSecDic.getPropertyValue(propertiesFilePath);
       String inputData = (String) oSecDic.getPropertyValue(inputDataItem);
       maxFileSize = (String) oSecDic.getPropertyValue(maxFileSize);
       uploadDir = (String) oSecDic.getPropertyValue(uploadDir);
       signOnName = (String) oSecDic.getPropertyValue(signOnName);
       // expected form: "<max size>,<true if size is in bytes, false if in MB>"; a plain
       // "<max size>" is in bytes
       String[] splitArray = maxFileSize.split("\\s*,\\s*");
       maxFileSize = splitArray[0];
       String fileSizeType = splitArray.length > 1 ? splitArray[1] : "true";
       // Boolean.valueOf yields true only for "true" ignoring case, so any other flag text, such
       // as "false" or "MB", switches to megabytes.
       boolean sizeType =  Boolean.valueOf(fileSizeType);
       // A non-numeric limit throws NumberFormatException out of evaluate here, before any status
       // is written or the file is deleted.
       double maxSize = Double.parseDouble(maxFileSize);
       File uploadFile = new File(inputData);
       // FilenameUtils.getExtension returns the text after the last dot, so "scan.final.pdf" gives
       // ".pdf" and a name without a dot gives just ".".
       String fileType = "."+FilenameUtils.getExtension(uploadFile.getName());
       String systemFileName = "";
       String uploadFileStatus = "";
       double actualFileSize = 0.0d;
       // File.length() is 0 for a file that does not exist.
       long uploadFileSize = uploadFile.length();
       // Megabytes are decimal (1,000,000 bytes): a 2,500,000-byte file checked against "3,false"
       // gives 2.5 and passes, while against "2,false" it fails with status 1.
       if(sizeType)
    	   actualFileSize = uploadFileSize;
       else
    	   actualFileSize = (double)uploadFileSize/1000000;
       // The format check comes first; a rejected file gets status 0 and skips both the size check
       // and the upload.
       boolean fileFormat = FileFormatCheck.isValidFile(fileType, uploadFile);
       if (fileFormat) {
           if (actualFileSize<=maxSize) {
        	   // Opened outside the try, so a FileNotFoundException here leaves evaluate without
        	   // writing a status or deleting the file; once inside the try, the finally block
        	   // closes it.
        	   fileData = new FileInputStream(uploadFile);
        	   long upfileSize = 0;
        	   double fileSize = 0;
            try {
                if (uploadFile.exists()) {
                    // The properties file is loaded again on each call; a null result, from a
                    // missing key or an unreadable file, gives status 4 and no upload attempt.
                    channelName = getProperties("channelName");
                    if (channelName != null) {
                    	systemFileName = renameCurrentFile(uploadFile.getName(), fileType, signOnName);
                        upfileSize = uploadFile(systemFileName,fileType,fileData,uploadFile,uploadDir);
                        // The sent byte count is converted with the same unit rule as the file
                        // size so the two doubles compare like for like.
                        if(sizeType)
                       	 fileSize = upfileSize;
                       else
                       	 fileSize = (double)upfileSize/1000000;
                        // A mismatch with 0 bytes sent, which is also what uploadFile returns on
                        // any failure, gives status 2, and any other count gives status 3; equal
                        // sizes leave the status empty.
                        if (fileSize != actualFileSize) {
                           if(fileSize == 0) {
                                uploadFileStatus = "2";
                            p_formSession.outputDebugMessage("File uploaded fail due to permission"+uploadFileStatus, 2);
                       	 }else {
                                uploadFileStatus = "3";
                            p_formSession.outputDebugMessage("File uploaded fail due to transfer"+uploadFileStatus, 2);
                       	 }
                           
                        }
                    } else {
                        uploadFileStatus = "4";
                        p_formSession.outputDebugMessage("Unable to read/find the config.properties file"+uploadFileStatus, 2);
                    }
                }
               // Both branches store raw bytes, because in byte mode actualFileSize already equals
               // uploadFileSize; the output item gets 2500000, never 2.5.
               long outFileSize = 0;
               if(sizeType)
               outFileSize = (long)actualFileSize;
               else  {
            	   outFileSize = uploadFileSize;
               }
               oSecDic.setPropertyValue((String) getAttribute(ATTR_FILE_SIZE), outFileSize);
               oSecDic.setPropertyValue((String) getAttribute(ATTR_SYSTEM_FILE_NAME), systemFileName);
               // Written on every path through the try that reaches it, including the empty status
               // after a matching upload and status 4 when the channel name is missing.
               oSecDic.setPropertyValue((String) getAttribute(ATTR_UPLOAD_STATUS), uploadFileStatus);
               // Overwrites the status just written with 5 when the converted sent size exceeds
               // the limit.
               if(fileSize>maxSize) {
            	   uploadFileStatus = "5";
            	   oSecDic.setPropertyValue((String) getAttribute(ATTR_UPLOAD_STATUS), uploadFileStatus);
                   p_formSession.outputDebugMessage("File uploaded fail due to size"+uploadFileStatus, 5); 
               }
            } catch (Exception e) {
                // Exceptions from the upload steps are only logged, so the output items may stay
                // unset while evaluate still deletes the file and returns 1.
                logger.error("File upload failed : " + e.getMessage());
            } finally {
                if (fileData != null) {
                    fileData.close();
                }
           }
           } else {
            uploadFileStatus = "1";
           oSecDic.setPropertyValue((String) getAttribute(ATTR_UPLOAD_STATUS), uploadFileStatus);
           p_formSession.outputDebugMessage("File uploaded fail due to size"+uploadFileStatus, 2);
        }
        } else {
            uploadFileStatus = "0";
            oSecDic.setPropertyValue((String) getAttribute(ATTR_UPLOAD_STATUS), uploadFileStatus);
        }
        // Reached after both rejection branches and after the upload attempt, so the local file is
        // removed whether or not it was sent.
        if (uploadFile != null && uploadFile.exists()) {
            try {
            	uploadFile.delete();
            } catch (Exception e) {
                logger.error("Unable to delete the file: " + e.getMessage());
            }
        }
        return 1;
    }
    
    /**
     * Reads the static propertiesFilePath, so evaluate must set it first; returns the named value,
     * or null when the key is absent or the file cannot be opened or read.
     */
    private String getProperties(String p_propertyName){
		Properties prop = new Properties();
		InputStream input = null;
		try {
			input = new FileInputStream(propertiesFilePath);
				prop.load(input);
			return prop.getProperty(p_propertyName);
		}catch (IOException ex) {
			logger.error("Unable to read/write: " + ex.getMessage());
			return null;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					logger.error(e.getMessage());
				}
			}
		}
      }
    // Any failure yields the byte count sent so far (0 if nothing was sent).
    private int uploadFile(String fileName, String docType, FileInputStream p_fileData, File p_uploadFile,String uploadDir) throws Exception{
         TCConnection tcConnection = null;
         int sentSize=0;
         try {
             TCCFactory tcf = TCCFactory.getInstance();
             // An empty channel list makes the factory unusable, so the upload stops here before
             // any connection is created.
             if (!tcf.getChannelNames().hasMoreElements())
                throw new Exception("EB-FILE.UPLOAD.SYSTEM.ERROR|| File upload: Cannot create TC Connection Factory:");
             // Uses the static channelName that evaluate loaded from the properties file just
             // before this call.
             tcConnection = tcf.createTCConnection(channelName);
              TCOutputStream tcos = tcConnection.getOutputStream();
              // The generated system name is sent as the target name, and the target directory is
              // set only when one is configured.
              if (fileName != null) tcos.setFileName(fileName);
              if(uploadDir != null && !uploadDir.isEmpty()) tcos.setFilePath(uploadDir);
              // send returns the number of bytes it transferred, which evaluate compares with the
              // local file length.
              sentSize=tcos.send(p_fileData);
         } catch (TCException e) {
             logger.error("Unable to create TcConnection: " + e.getMessage());
         }finally {
             if (tcConnection != null) tcConnection.close();
             // Returning from finally replaces any exception in flight, including the one thrown
             // when no channels exist, so callers get the count sent so far instead of an
             // exception.
             return sentSize;
         }
      }
    /**
     * The stored name is the sign-on name, or else the original name up to its first dot, then a
     * 14-digit day-month-year-hour-minute-second timestamp, then the extension; with no sign-on
     * name, "report.v2.pdf" and ".pdf" give "report", the timestamp and ".pdf".
     */
    private String renameCurrentFile(String fileName ,String docType,String p_signOnName) {
           String systemFilename="";
            DateFormat dateFormat = new SimpleDateFormat("ddMMyyyyHHmmss");
            Calendar calendar = Calendar.getInstance();
            String timestamp = dateFormat.format(calendar.getTime());
            if(p_signOnName != null && !p_signOnName.isEmpty())  systemFilename = p_signOnName + timestamp ;
            else {
            	if(fileName !=null && fileName !="") {
            		String[] fileNames = fileName.split("[.]");
            		fileName = fileNames[0];
            	}
            	systemFilename = fileName + timestamp ;
            }
            // docType always begins with the dot added in evaluate, so at least "." is appended.
            if (docType.length() > 0) 
            	systemFilename += docType;
            return systemFilename;
          }
    
    @Override
    public String getDisplayString() {
      return m_comment;
    }
    /**
     * Static, so every ImgUpload instance shares this field and channelName; each evaluate call
     * overwrites them before the helpers read them.
     */
    static String propertiesFilePath;
    static String channelName;
    public String signOnName;
}
