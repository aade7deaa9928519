/*
 * An OkHttp interceptor for text/xml responses that contain an XML document sent as escaped text
 * inside an element. It splices the unescaped document back in place of that text. intercept peeks
 * at the body to decide, and unwrapXml does the splicing. Both regex patterns are compiled on
 * first use and kept in static fields shared by all instances.
 */
package app.net.interceptor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.network.TextNormalizer;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class XmlUnwrapInterceptor implements Interceptor
{
    private static Pattern wrappedXmlPattern = null;
    private static Pattern xmlDeclarationPattern = null;
    
    @Override
    @NotNull
    public Response intercept(final Interceptor.Chain chain) throws IOException {
        final Response response = chain.proceed(chain.request());
        final String contentType = response.header("Content-Type");
        if (contentType != null && contentType.contains("text/xml")) {
            // peekBody copies the whole body without consuming it, so a response that is left
            // unchanged can still be returned with a readable body.
            final String body = new String(response.peekBody(Long.MAX_VALUE).bytes());
            if (response.body() != null && body.contains("&lt;?xml")) {
                // The new body keeps the original media type.
                return response.newBuilder().body(ResponseBody.create(response.body().contentType(), this.unwrapXml(body))).build();
            }
        }
        return response;
    }
    
    // Replaces an escaped XML document nested inside an element with its unescaped content, minus its XML declaration.
    String unwrapXml(final String s) {
        if (s == null) {
            return null;
        }
        if (XmlUnwrapInterceptor.wrappedXmlPattern == null) {
            // Flag 8 is Pattern.MULTILINE. Group 1 takes the text between '<' and '>' before the
            // escaped declaration, and group 2 the rest up to a closing tag with that same text;
            // [\s\S] lets group 2 span lines.
            XmlUnwrapInterceptor.wrappedXmlPattern = Pattern.compile("<(.+)>&lt;\\?xml([\\s\\S]+)</\\1>", 8);
        }
        if (XmlUnwrapInterceptor.xmlDeclarationPattern == null) {
            XmlUnwrapInterceptor.xmlDeclarationPattern = Pattern.compile("<\\?xml.+\\?>");
        }
        final Matcher matcher = XmlUnwrapInterceptor.wrappedXmlPattern.matcher(s);
        if (matcher.find()) {
            final String tagName = matcher.group(1);
            final String unescapeXml = TextNormalizer.unescapeXml("&lt;?xml" + matcher.group(2));
            // For s = "<a>&lt;?xml...</a>" with tagName "a": start = 1 + 1 + 1 = 3, just past '>',
            // and end is the index of the '<' before "/a". This relies on the first occurrence of
            // tagName being the opening tag.
            final int start = s.indexOf(tagName) + tagName.length() + 1;
            final int end = s.indexOf("/" + tagName) - 1;
            final Matcher matcher2 = XmlUnwrapInterceptor.xmlDeclarationPattern.matcher(unescapeXml);
            // If the unescaped text has no XML declaration, the input is returned unchanged.
            if (matcher2.find()) {
                // Keeps the text up to and including the opening tag, then the unescaped document
                // without its declaration, then everything from the closing tag on.
                return s.substring(0, start) + matcher2.replaceFirst("") + s.substring(end);
            }
        }
        return s;
    }
}
