package com.calrafen.captcha;

import com.calrafen.captcha.component.word.FileDictionary;
import com.octo.captcha.component.image.backgroundgenerator.UniColorBackgroundGenerator;
import com.octo.captcha.component.image.fontgenerator.RandomFontGenerator;
import com.octo.captcha.component.image.textpaster.RandomTextPaster;
import com.octo.captcha.component.image.wordtoimage.ComposedWordToImage;
import com.octo.captcha.component.image.wordtoimage.WordToImage;
import com.octo.captcha.component.word.SizeSortedWordList;

import java.awt.Color;
import java.awt.Font;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * L'image d'un captcha en PNG : un mot tiré du dictionnaire de la propriété {@link #PROPRIETE_MOTS}
 * (mots séparés par ';'), gardé dans la session sous {@link #ATTRIBUT_SESSION} pour le formulaire
 * qui le contrôle.
 */
public class CaptchaServlet extends HttpServlet {

    private static final long serialVersionUID = 1L;

    public static final String PROPRIETE_MOTS = "captcha.mots";

    public static final String ATTRIBUT_SESSION = "CAPTCHA";

    private static final Random HASARD = new SecureRandom();

    private transient FileDictionary dictionnaire;

    private transient WordToImage image;

    @Override
    public void init() throws ServletException {
        dictionnaire = new FileDictionary(PROPRIETE_MOTS);
        final Font[] polices = {new Font(Font.SANS_SERIF, Font.BOLD, 30), new Font(Font.SERIF, Font.BOLD, 30)};
        image = new ComposedWordToImage(new RandomFontGenerator(28, 34, polices), new UniColorBackgroundGenerator(220, 70, Color.WHITE),
            new RandomTextPaster(1, 12, Color.BLACK));
    }

    /**
     * @return un mot du dictionnaire, d'une longueur tirée entre la plus courte et la plus longue
     */
    private String tirerMot(final HttpServletRequest req) {
        final SizeSortedWordList mots = dictionnaire.getWordList(req.getLocale());
        int longueur = mots.getMinWord() + HASARD.nextInt(mots.getMaxWord() - mots.getMinWord() + 1);
        String mot = mots.getNextWord(longueur);
        // Une longueur sans mot passe à la suivante ; la plus longue en a un.
        while (mot == null) {
            mot = mots.getNextWord(++longueur);
        }
        return mot;
    }

    @Override
    protected void doGet(final HttpServletRequest req, final HttpServletResponse resp) throws ServletException, IOException {
        final String mot = tirerMot(req);
        req.getSession().setAttribute(ATTRIBUT_SESSION, mot);
        resp.setHeader("Cache-Control", "no-store");
        resp.setContentType("image/png");
        ImageIO.write(image.getImage(mot), "png", resp.getOutputStream());
    }
}
