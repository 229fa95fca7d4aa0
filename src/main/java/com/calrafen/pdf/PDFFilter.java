package com.calrafen.pdf;

import com.drarinor.utils.CacheUrlWrappedResponse;
import com.openhtmltopdf.pdfboxout.PdfRendererBuilder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jsoup.Jsoup;
import org.jsoup.helper.W3CDom;

/**
 * La version PDF des pages des fiches et des rubriques : pour une requête qui la demande (paramètre
 * {@link #PARAMETRE_PDF} à "true"), le HTML de la page est capturé puis écrit en PDF (le HTML est lu
 * comme le lit un navigateur, puis mis en page par openhtmltopdf).
 */
public class PDFFilter implements Filter {

    /** Le paramètre de requête qui demande la version PDF de la page. */
    public static final String PARAMETRE_PDF = "PDF";

    @Override
    public void init(final FilterConfig filterConfig) throws ServletException {
    }

    @Override
    public void doFilter(final ServletRequest request, final ServletResponse response, final FilterChain chain) throws IOException, ServletException {
        if ("true".equals(request.getParameter(PARAMETRE_PDF))) {
            ecrirePdf((HttpServletRequest) request, (HttpServletResponse) response, chain, ((HttpServletRequest) request).getRequestURL().toString());
        } else {
            chain.doFilter(request, response);
        }
    }

    /**
     * Sert la requête par la chaîne en capturant le HTML qu'elle écrit, et l'écrit en PDF. Une page
     * qui répond par une erreur ou une redirection la garde.
     *
     * @param url l'url de la page, contre laquelle se lisent ses liens relatifs
     */
    static void ecrirePdf(final HttpServletRequest request, final HttpServletResponse response, final FilterChain chain, final String url) throws IOException,
        ServletException {
        final StringWriter html = new StringWriter();
        final PrintWriter writer = new PrintWriter(html);
        chain.doFilter(request, new CacheUrlWrappedResponse(response, writer));
        writer.flush();
        if (response.isCommitted() || response.getStatus() >= HttpServletResponse.SC_MULTIPLE_CHOICES) {
            return;
        }
        final ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try {
            final PdfRendererBuilder builder = new PdfRendererBuilder();
            builder.useFastMode();
            builder.withW3cDocument(W3CDom.convert(Jsoup.parse(html.toString(), url)), url);
            builder.toStream(pdf);
            builder.run();
        } catch (final Exception e) {
            throw new ServletException("Impossible d'écrire la page en PDF", e);
        }
        response.setContentType("application/pdf");
        response.setContentLength(pdf.size());
        pdf.writeTo(response.getOutputStream());
    }

    @Override
    public void destroy() {
    }
}
