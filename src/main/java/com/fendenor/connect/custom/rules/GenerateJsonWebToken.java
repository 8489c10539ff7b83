package com.fendenor.connect.custom.rules;

import com.acquire.intelligentforms.data.SessionDictionary;
import com.acquire.intelligentforms.entities.GenericAttributeNode;
import com.acquire.intelligentforms.presentation.workers.tools.ServletTools;
import com.fendenor.commons.logging.Logger;
import com.fendenor.commons.logging.LoggerFactory;

import java.security.Key;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.naming.NameNotFoundException;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.jose4j.jwa.AlgorithmConstraints;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.PublicJsonWebKey;
import org.jose4j.jwk.RsaJsonWebKey;
import org.jose4j.jwk.RsaJwkGenerator;
import org.jose4j.jws.AlgorithmIdentifiers;
import org.jose4j.jws.JsonWebSignature;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.lang.JoseException;

/**
 * The Class GenerateJsonWebToken.
 */
public class GenerateJsonWebToken extends com.acquire.intelligentforms.rules.Rule implements com.acquire.intelligentforms.rules.IRule, com.acquire.intelligentforms.rules.IErrorHandlingRule, com.acquire.intelligentforms.IGenericDialogSpec {

	/** The logger. */
	private static Logger logger = LoggerFactory.getLogger(GenerateJsonWebToken.class);

	/** The Constant CLASSNAME. */
	public static final String CLASSNAME = "Generate JSON Web Token";

	public int CountValue = 0;

	/** The Constant issuerValue. */
	public static final String issuerValue = "IssuerValue";
	
	/** The Constant audienceValue. */
	public static final String audienceValue = "AudienceValue";
	
	/** The Constant subjectValue. */
	public static final String subjectValue = "SubjectValue";
	
	/** The Constant expiryTime. */
	public static final String expiryTime = "ExpiryTime";
	
	/** The Constant claimDetails. */
	public static final String claimDetails = "ClaimDetails";
	
	/** The Constant keyAlgorithmValue. */
	public static final String keyAlgorithmValue = "KeyAlgorithmValue";
	
	/** The Constant doCreateSignedToken. */
	public static final String doCreateSignedToken = "DoCreateSignedToken";
	
	/** The Constant doCustomCertificateSignature. */
	public static final String doCustomCertificateSignature = "DoCustomCertificateSignature";
	
	/** The Constant publicKeyEncoded. */
	public static final String publicKeyEncoded = "publicKeyEncoded";
	
	/** The Constant privateKeyEncoded. */
	public static final String privateKeyEncoded = "privateKeyEncoded";
	
	/** The Constant JsonWebToken. */
	public static final String JsonWebToken = "JsonWebToken";

	/** The Base64 encoded public key */
	public static String publicKey;

	static {

		// -------- Register the Attribute -----------------

		/** The rich text component type. */
		String richTextType = "com.acquire.intelligentforms.ide.dialogs.RichTextField|RICH_VALUES";
		
		/** The property chooser component type. */
		String propertyTextType = "com.acquire.intelligentforms.ide.dictionaryeditor.PropertyChooser";
		
		/** The checkbox component type. */
		String focusTextType = "com.acquire.util.FocusCheckbox";
		
		/** The component value. */
		String componentValue = "Data Item Chooser|-1|true|false|com.acquire.intelligentforms.entities.Property";
		
		/** The Constant payloadTab. */
		String payloadTab = "JWT Payload";
		
		/** The Constant claimTab. */
		String claimTab = "Claim Details";
		
		/** The Constant keyTab. */
		String keyTab = "Key Details";
		
		/** The Constant jwtTab. */
		String jwtTab = "JWT Output Value";
		

		// Each attribute key registered here is the same constant that evaluate passes to
		// getAttribute, so the two must stay in step.
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, issuerValue , "Token Issuer",
				"JSON Web Token Issuer name", richTextType, componentValue, true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, payloadTab, false, "", "");
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, audienceValue , "Token Audience",
				"JSON Web Token Audience name", richTextType, componentValue, true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, payloadTab, false, "", "");
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, subjectValue , "Token Subject",
				"JSON Web Token Subject name", richTextType, componentValue, true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, payloadTab, false, "", "");
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, expiryTime , "Token Expiry time",
				"JSON Web Token Expiry time (in Min)", richTextType, componentValue, true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, payloadTab, false, "", "");
		// The expected format is name=value pairs joined by '|', for example role=admin|dept=ops.
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, claimDetails , "Claim Details",
				"Claim Details - claim name-value must be seprated by symbol of = and multiple claim must be seprated by symbol of |", propertyTextType, componentValue, true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, claimTab, false, "", "");
		
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, keyAlgorithmValue , "Key file Algorithm",
				"Private key generation Algorithm", richTextType, componentValue, true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, keyTab, false, "", "");
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, doCreateSignedToken , "Create Signed Token",
				"Do we need to create Signed Token ?", focusTextType, "", true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, keyTab, false, "", "");
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, doCustomCertificateSignature , "Sign with Custom certificate",
				"Do you use your own Custom certificate to sign JWT ? if not choosen, keys will be read from ServletContext memory", focusTextType, "", true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, keyTab, false, "", "");
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, publicKeyEncoded , "Base64 public key value to verify JWT",
				"Base64 public key value to verify JWT", richTextType, componentValue, false,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, keyTab, false, "", "");
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, privateKeyEncoded , "Base64 private key value to sign JWT",
				"Base64 private key value to sign JWT ", richTextType, componentValue, false,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, keyTab, false, "", "");
		
		com.acquire.intelligentforms.entities.GenericAttributeNode.addRequiredAttribute(CLASSNAME, JsonWebToken , "JSON Web Token",
				"JSON Web Token", propertyTextType, componentValue, true,
				new Class[] { com.acquire.intelligentforms.entities.Property.class }, jwtTab, false, "", "");

		// Every tab name used by the attributes above must appear in this list.
		setRequiredTabNames(CLASSNAME, new String[] {payloadTab,claimTab,keyTab,jwtTab});
		
		// -------- End into Attribute -----------------
		setHelpFile(CLASSNAME, "unknown.htm");
		setClassDisplayName(CLASSNAME, CLASSNAME);

	}

	/**
	 * Creates the rule for the given context.
	 * 
	 * @param p_context
	 *            the p_context
	 */
	public GenerateJsonWebToken(com.acquire.intelligentforms.FormContext p_context) {
		super(p_context);
	}

	/**
	 * Return the unique identifier for this class, typically it's just the class
	 * name. It is used for internal recognition, Localization, the Wizard,
	 * Editor and any descriptions.
	 * 
	 * @return the class identifier
	 */
	public static String getClassIdentifier() {

		return CLASSNAME;

	}

	/**
	 * Evaluate this event against the given FormSession.
	 * 
	 * @param p_formSession
	 *            the p_form session
	 * @return 1 if successful, otherwise 0
	 */
	public int evaluate(com.acquire.intelligentforms.FormSession p_formSession) {

		SessionDictionary sessionDictionary = p_formSession.getSessionDictionary();

		// Each text attribute goes through checkForSubstitution so it can embed session values.
		// The claim details below skip this step.
		String inputIssuerValue = (String) getAttribute(issuerValue);
		inputIssuerValue = GenericAttributeNode.checkForSubstitution(inputIssuerValue, p_formSession, false);
		
		String inputAudienceValue = (String) getAttribute(audienceValue);
		inputAudienceValue = GenericAttributeNode.checkForSubstitution(inputAudienceValue, p_formSession, false);
		
		String inputSubjectValue = (String) getAttribute(subjectValue);
		inputSubjectValue = GenericAttributeNode.checkForSubstitution(inputSubjectValue, p_formSession, false);
		
		// This must be a whole number of minutes. It is parsed inside the try, so non-numeric text
		// makes evaluate return 0.
		String inputExpiryTime = (String) getAttribute(expiryTime);
		inputExpiryTime = GenericAttributeNode.checkForSubstitution(inputExpiryTime, p_formSession, false);
		
		String keyAlgorithm = (String) getAttribute(keyAlgorithmValue);
		keyAlgorithm = GenericAttributeNode.checkForSubstitution(keyAlgorithm, p_formSession, false);
		
		String privateKeyEncodedStr = (String) getAttribute(privateKeyEncoded);
		privateKeyEncodedStr = GenericAttributeNode.checkForSubstitution(privateKeyEncodedStr, p_formSession, false);
		
		
		// This attribute holds a property name, and the claim string is that property's value in
		// the session dictionary.
		String inputClaimDetails = (String) getAttribute(claimDetails);
		inputClaimDetails = (String) sessionDictionary.getPropertyValue(inputClaimDetails);
		
		boolean isTokenSignNeeded = getAttributeOrDefaultValueAsBoolean(doCreateSignedToken);
		boolean doCustomCertSign = getAttributeOrDefaultValueAsBoolean(doCustomCertificateSignature);
		
		// The claim string is split on '|', so role=admin|dept=ops gives two entries, each parsed
		// in the loop below. A claim property with no value gives no claims.
		String[] claimArray = inputClaimDetails != null ? inputClaimDetails.split("\\|") : null;
		int sizeClaimArray = 0;
		if (claimArray != null) {
			sizeClaimArray = claimArray.length;
		}
		
		String retrievedJwtValue = null;
		JwtClaims claims = null;
		JsonWebSignature jws = null ;
		// The keys are local to this evaluation, so no other session's key can sign this token.
		RsaJsonWebKey rsaJsonWebKey = null;
		Key privateKey = null;
		
		try {
		    // A fresh 2048-bit RSA pair is generated on every evaluation. Only its public half and
		    // its key id are used afterwards, and signing uses privateKey.
		    rsaJsonWebKey = RsaJwkGenerator.generateJwk(2048);

		    String publicKeyJwkString = rsaJsonWebKey.toJson(JsonWebKey.OutputControlLevel.PUBLIC_ONLY);
		    PublicJsonWebKey parsedPublicKeyJwk = PublicJsonWebKey.Factory.newPublicJwk(publicKeyJwkString);
		    PublicKey parsedPublicKey = parsedPublicKeyJwk.getPublicKey();
		    // getEncoded on an RSA public key gives the X.509 encoding, which is stored here as
		    // Base64 in the static publicKey.
		    publicKey = Base64.getEncoder().encodeToString(parsedPublicKey.getEncoded());
		    
		    // Give the JWK a Key ID (kid)
		    rsaJsonWebKey.setKeyId("JWT");

		    // Create the Claims, which will be the content of the JWT
		    claims = new JwtClaims();
		    claims.setIssuer(inputIssuerValue);  // who creates the token and signs it
		    claims.setAudience(inputAudienceValue); // to whom the token is intended to be sent
		    claims.setSubject(inputSubjectValue); // the subject/principal is whom the token is about
		    // With an input of 30, exp is set to the current time plus 1800 seconds.
		    claims.setExpirationTimeMinutesInTheFuture(Integer.parseInt(inputExpiryTime)); // time when the token will expire
		    claims.setGeneratedJwtId(); // a unique identifier for the token
		    claims.setIssuedAtToNow();  // when the token was issued/created (now)
	
		   if(sizeClaimArray > 0)
		   {
	    	   for(int i = 0 ; i< sizeClaimArray ; i++)
			   {
	    		   String claimExtract = claimArray[i];
	    		   // Each entry is split at its first '=', so a value may contain '='. For
	    		   // example, a=b=c gives the name a and the value b=c. An entry without '=',
	    		   // such as an empty one, is skipped.
	    		   int indexEqualSymbol = claimExtract.indexOf("=");
	    		   if (indexEqualSymbol < 0) {
	    			   continue;
	    		   }
	    		   String claimName = claimExtract.substring(0, indexEqualSymbol);
	    		   String claimValue = claimExtract.substring(indexEqualSymbol+1, claimExtract.length());
	    		   
	    		   // setClaim replaces any value already held under the same name. A later
	    		   // duplicate wins, and an entry such as iss=x overrides the issuer set above.
	    		   claims.setClaim(claimName, claimValue);
			   }
		   }
		    
		
		    jws = new JsonWebSignature();
	
		    if(isTokenSignNeeded)
		    {
		    	 // Custom signing decodes the key from the rule attribute. Otherwise the Base64
		    	 // text stored under the servlet context attribute "privateKey" is used.
		    	 if(doCustomCertSign)
				    {
				    	logger.info("Loading the private key from cutom rule passed in value");
				    	privateKey = generatePrivateKey(privateKeyEncodedStr,keyAlgorithm);
				    }
				    else {
				    	logger.info("Loading the private key from Servlet context memory");
				    	ServletTools tools = (ServletTools) p_formSession.getWorker().getTools();
				    	HttpServletRequest requestObject = tools.getHttpServletRequest();				    	 
				    	if(requestObject!=null) {
				    		ServletContext servletContext = requestObject.getServletContext();	
				    		if(servletContext!=null) {
				    			String contextKeyValue = (String)servletContext.getAttribute("privateKey");  
				    			// The literal text "null", in any case, is treated the same as a
				    			// missing value.
				    			if(contextKeyValue!=null && !"null".equalsIgnoreCase(contextKeyValue)) {			
					    		    privateKey = generatePrivateKey(contextKeyValue,keyAlgorithm);
				    			}
				    		}
				    	}
				    }
				    jws.setKey(privateKey);
		    }
		    else {
		    	// An unsigned token has no key, and jose4j refuses the none algorithm by default.
		    	jws.setAlgorithmConstraints(AlgorithmConstraints.NO_CONSTRAINTS);
		    }
		    
		    jws.setPayload(claims.toJson());
		    // The kid header is always "JWT", taken from the generated key above.
		    jws.setKeyIdHeaderValue(rsaJsonWebKey.getKeyId());
		    // A signed token's header names RS256, so the signing key must be an RSA private key and
		    // the algorithm attribute must be RSA. An unsigned token's header names none.
		    jws.setAlgorithmHeaderValue(isTokenSignNeeded ? AlgorithmIdentifiers.RSA_USING_SHA256 : AlgorithmIdentifiers.NONE);
		    retrievedJwtValue =  jws.getCompactSerialization();
	  						
			// The token is written as a secure property, under the property named by the
			// JsonWebToken attribute.
			sessionDictionary.setSecurePropertyValue((String) getAttribute(JsonWebToken), retrievedJwtValue, p_formSession.getCurrentAccessViolationPhase(p_formSession));
		  
			return 1;

			}
			catch (JoseException e) {
				logger.error(e.getMessage());
				com.acquire.intelligentforms.util.ExceptionUtility.outputErrorToSysErr(p_formSession, e);
				return 0;
			}
			catch (NameNotFoundException e) {
				logger.error("Name not found: "+ e.getMessage());
				com.acquire.intelligentforms.util.ExceptionUtility.outputErrorToSysErr(p_formSession, e);
				return 0;

			} catch (Exception e) {
				logger.error(e.getMessage());
				com.acquire.intelligentforms.util.ExceptionUtility.outputErrorToSysErr(p_formSession, e);
				return 0;
			}
 
	}
	
	/**
	 * Generates the Private Key
	 * 
	 * @param privateKeyEncodedStr
	 * @param keyAlgorithm
	 * @return Private Key
	 */
	public PrivateKey generatePrivateKey(String privateKeyEncodedStr, String keyAlgorithm) {
		// This returns null in three cases: the text is null or "null" in any case, KeyFactory
		// does not know the algorithm, or the bytes are not a valid PKCS#8 key. The last two are
		// only logged.
		PrivateKey privateKey = null;
		if(privateKeyEncodedStr !=null && !"null".equalsIgnoreCase(privateKeyEncodedStr)) {
			// This uses the basic Base64 alphabet, so line breaks or other stray characters throw
			// IllegalArgumentException. That exception is not caught here and reaches the caller.
			byte[] data = Base64.getDecoder().decode(privateKeyEncodedStr.getBytes());
			PKCS8EncodedKeySpec spec = new PKCS8EncodedKeySpec(data);
			KeyFactory fact = null;
			try {
				// keyAlgorithm is a KeyFactory name such as RSA and must match the algorithm of the
				// encoded key.
				fact = KeyFactory.getInstance(keyAlgorithm);
				privateKey = fact.generatePrivate(spec);
				logger.info("Successfully  created the private key");
			} catch (NoSuchAlgorithmException e) {
				logger.error(e.getMessage());
			} catch (InvalidKeySpecException e) {
				logger.error(e.getMessage());
			}
		}
		return privateKey;
	}
	
}
