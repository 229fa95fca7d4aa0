package com.calrafen.core.security;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;

/**
 * Chiffrement AES au format de la fonction AES_ENCRYPT de MySQL et MariaDB : AES 128 bits en mode
 * ECB, remplissage PKCS5, clé repliée sur 16 octets par ou exclusif ; le résultat est rendu en
 * hexadécimal majuscule, comme HEX(AES_ENCRYPT(donnee, cle)).
 */
public final class AESHelper {

    private static final int TAILLE_CLE = 16;

    private AESHelper() {
    }

    /**
     * Chiffre une chaîne.
     * @param data la chaîne à chiffrer
     * @param key la clé
     * @return la chaîne chiffrée, en hexadécimal majuscule
     * @throws UnsupportedEncodingException
     */
    public static String encrypt(final String data, final String key) throws UnsupportedEncodingException {
        final byte[] cle = new byte[TAILLE_CLE];
        final byte[] octetsCle = key.getBytes("UTF-8");
        for (int i = 0; i < octetsCle.length; i++) {
            cle[i % TAILLE_CLE] ^= octetsCle[i];
        }
        try {
            final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(cle, "AES"));
            return Hex.encodeHexString(cipher.doFinal(data.getBytes("UTF-8")), false);
        } catch (final GeneralSecurityException e) {
            throw new IllegalStateException("Chiffrement AES impossible", e);
        }
    }
}
