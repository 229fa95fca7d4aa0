package com.calrafen.core.security;

import com.calrafen.core.config.PropertyHelper;

import java.io.UnsupportedEncodingException;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

public class MySQLHelper {

	private static final String PROP_PASSWORD_ENCODAGE = "password.encodage";

	private static final String ENCODAGE_AES = "aes";

	private static final String ENCODAGE_MYSQL = "mysql";

	/**
	 * Crypte une chaine de caractères avec un double hachage SHA1, puis la transforme en hexadécimal préfixé de "*".
	 * @param data
	 *            , la chaine de caractères à crypter
	 * @return la chaine cryptée
	 * @throws UnsupportedEncodingException
	 */
	static public String encrypt(String data)
			throws java.io.UnsupportedEncodingException{
	byte[] utf8 = data.getBytes("UTF-8");
	return "*" + DigestUtils.shaHex(DigestUtils.sha(utf8));
	}

	/**
	 * Crypte un mot de passe en fonction du mode de cryptage configuré
	 * @param password le mot de passe
	 * @return le mot de passe crypté
	 * @throws UnsupportedEncodingException
	 */
	public static String encodePassword(String password) throws UnsupportedEncodingException {
		String res = password;
		String encodage = StringUtils.defaultIfEmpty(PropertyHelper.getCoreProperty(PROP_PASSWORD_ENCODAGE),"");
		if (encodage.equals(ENCODAGE_MYSQL)) {
			res = MySQLHelper.encrypt(password.toUpperCase()).toUpperCase();
		}
		else if (encodage.equals(ENCODAGE_AES)) {
			res = AESHelper.encrypt(password,password);
		}
		return res;
	}
}
