package com.fendenor.connect.custom.rules;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.acquire.intelligentforms.FormFixture;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;

import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.junit.jupiter.api.Test;

class GenerateJsonWebTokenTest {

    private static KeyPair keyPair() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        return generator.generateKeyPair();
    }

    private static String encoded(KeyPair keys) {
        return Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
    }

    private static int generate(FormFixture forms, String expiry, String customSigning, String privateKey) throws Exception {
        forms.set("Customer", "C42", "Claims", "role=admin|dept=ops");
        return forms.rule(GenerateJsonWebToken::new, "IssuerValue", "bank", "AudienceValue", "partner", "SubjectValue", "${Customer}",
                "ExpiryTime", expiry, "ClaimDetails", "Claims", "KeyAlgorithmValue", "RSA", "DoCreateSignedToken", "true",
                "DoCustomCertificateSignature", customSigning, "privateKeyEncoded", privateKey, "JsonWebToken", "Token").evaluate(forms.session);
    }

    private static JwtClaims verified(FormFixture forms, KeyPair keys) throws Exception {
        return new JwtConsumerBuilder().setRequireExpirationTime().setExpectedIssuer("bank").setExpectedAudience("partner")
                .setVerificationKey(keys.getPublic()).build().processToClaims((String) forms.get("Token"));
    }

    @Test
    void theTokenIsSignedWithTheGivenKeyAndCarriesTheClaims() throws Exception {
        KeyPair keys = keyPair();
        FormFixture forms = new FormFixture();

        assertEquals(1, generate(forms, "30", "true", encoded(keys)));

        JwtClaims claims = verified(forms, keys);
        assertEquals("C42", claims.getSubject());
        assertEquals("admin", claims.getClaimValue("role"));
        assertEquals("ops", claims.getClaimValue("dept"));
    }

    @Test
    void withoutCustomSigningTheServletContextKeySigns() throws Exception {
        KeyPair keys = keyPair();
        FormFixture forms = new FormFixture();
        forms.servletContext.setAttribute("privateKey", encoded(keys));

        generate(forms, "30", "false", "");

        assertEquals("C42", verified(forms, keys).getSubject());
    }

    @Test
    void aNonNumericExpiryMakesNoToken() throws Exception {
        FormFixture forms = new FormFixture();

        assertEquals(0, generate(forms, "soon", "true", encoded(keyPair())));
        assertNull(forms.get("Token"));
    }
}
