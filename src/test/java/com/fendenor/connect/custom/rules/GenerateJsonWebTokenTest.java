/*
 * Exercises a rule that builds a JSON Web Token from issuer, audience, subject, expiry and
 * pipe-separated name=value claims into the Token item, signed with RSA by a key from the
 * attributes or from the servlet context, or left unsigned. Signed tokens are verified with jose4j
 * against the matching public key; failing cases must return 0 and write no token.
 */
package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acquire.intelligentforms.FormFixture;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class GenerateJsonWebTokenTest {

    /**
     * A fresh 2048-bit RSA pair per call, so a token verifies only against the pair that signed
     * it.
     */
    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    /**
     * The private key's standard encoding as Base64 text, the form both key sources are given in
     * here.
     */
    private static String encoded(KeyPair keys) {
        return Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
    }

    private static FormFixture forms() throws Exception {
        return new FormFixture().set("Customer", "C42", "Claims", "role=admin|dept=ops");
    }

    /**
     * signed and customSigning are "true" or "false", and privateKey is the Base64 key for custom
     * signing.
     */
    private static int generate(FormFixture forms, String expiry, String signed, String customSigning, String privateKey) throws Exception {
        return forms.rule(GenerateJsonWebToken::new, "IssuerValue", "bank", "AudienceValue", "partner", "SubjectValue", "${Customer}",
                "ExpiryTime", expiry, "ClaimDetails", "Claims", "KeyAlgorithmValue", "RSA", "DoCreateSignedToken", signed,
                "DoCustomCertificateSignature", customSigning, "privateKeyEncoded", privateKey, "JsonWebToken", "Token").evaluate(forms.session);
    }

    /**
     * Parsing fails unless the token has an expiry, issuer bank, audience partner and a signature
     * the public key verifies.
     */
    private static JwtClaims verified(FormFixture forms, KeyPair keys) throws Exception {
        return new JwtConsumerBuilder().setRequireExpirationTime().setExpectedIssuer("bank").setExpectedAudience("partner")
                .setVerificationKey(keys.getPublic()).build().processToClaims((String) forms.get("Token"));
    }

    @Test
    void theTokenIsSignedWithTheGivenKeyAndCarriesTheClaims() throws Exception {
        KeyPair keys = keyPair();
        FormFixture forms = forms();

        assertEquals(1, generate(forms, "30", "true", "true", encoded(keys)));

        JwtClaims claims = verified(forms, keys);
        assertEquals("C42", claims.getSubject());
        assertEquals("admin", claims.getClaimValue("role"));
        assertEquals("ops", claims.getClaimValue("dept"));
    }

    @Test
    void withoutCustomSigningTheServletContextKeySigns() throws Exception {
        KeyPair keys = keyPair();
        FormFixture forms = forms();
        // With custom signing off, the key is taken from the servlet context attribute privateKey.
        forms.servletContext.setAttribute("privateKey", encoded(keys));

        generate(forms, "30", "true", "false", "");

        assertEquals("C42", verified(forms, keys).getSubject());
    }

    @Test
    void aNonNumericExpiryMakesNoToken() throws Exception {
        FormFixture forms = forms();

        assertEquals(0, generate(forms, "soon", "true", "true", encoded(keyPair())));
        assertNull(forms.get("Token"));
    }

    @Test
    void aKeyFromAnEarlierEvaluationNeverSignsTheNextToken() throws Exception {
        // A first evaluation signs with its own key; a second with no key from either source must
        // fail, so nothing from the first is reused.
        assertEquals(1, generate(forms(), "30", "true", "true", encoded(keyPair())));
        FormFixture forms = forms();

        assertEquals(0, generate(forms, "30", "true", "false", ""));
        assertNull(forms.get("Token"));
    }

    @Test
    void anUnsignedTokenNamesNoAlgorithmAndHasNoSignature() throws Exception {
        FormFixture forms = forms();

        assertEquals(1, generate(forms, "30", "false", "false", ""));

        // The -1 limit keeps the trailing empty string, so an unsigned token still splits into
        // three parts, the last empty.
        String[] parts = ((String) forms.get("Token")).split("\\.", -1);
        assertEquals("none", new JSONObject(new String(Base64.getUrlDecoder().decode(parts[0]), StandardCharsets.UTF_8)).getString("alg"));
        assertEquals("", parts[2]);
    }

    @Test
    void claimsWithNoValueOrWithoutAnEqualsSignAreSkipped() throws Exception {
        KeyPair keys = keyPair();
        // A null claims item adds no custom claims, yet a token is still made and verifies.
        FormFixture forms = forms().set("Claims", null);

        assertEquals(1, generate(forms, "30", "true", "true", encoded(keys)));
        assertNull(verified(forms, keys).getClaimValue("role"));

        // The empty entry between the pipes and "note", which lacks an equals sign, are both
        // skipped.
        forms.set("Claims", "role=admin||note");
        assertEquals(1, generate(forms, "30", "true", "true", encoded(keys)));
        JwtClaims claims = verified(forms, keys);
        assertEquals("admin", claims.getClaimValue("role"));
        assertNull(claims.getClaimValue("note"));
    }
}
