/*
 * Static helpers for hostname checks on X.509 certificates: getting the common name from a subject
 * distinguished name, turning a host name into an address literal, and collecting DNS and IP
 * subject alternative names as TypedLabel entries. The class is abstract and does not define
 * verify, so subclasses do the actual check and can combine these helpers.
 */
package app.ui;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.NoSuchElementException;

import javax.naming.InvalidNameException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;

public abstract class BaseHostnameVerifier implements HostnameVerifier {

  /**
   * Returns null for a null name and throws SSLException when the name cannot be parsed. Otherwise
   * it returns the first non-null cn value found, or null when no RDN carries one.
   */
  public static String getCnFromDn(String distinguishedName) throws SSLException {
    if (distinguishedName == null) {
      return null;
    }
    LdapName ldapName;
    try {
      ldapName = new LdapName(distinguishedName);
    } catch (InvalidNameException invalidNameEx) {
      throw new SSLException(distinguishedName + " is not a valid X500 distinguished name");
    }
    List<Rdn> rdns = ldapName.getRdns();
    // LdapName lists RDNs right to left, so walking from the end visits them in written order; for
    // "CN=a, O=b" the list is [O=b, CN=a], and index 1 yields "a".
    for (int i = rdns.size() - 1; i >= 0; i--) {
      javax.naming.directory.Attributes attributes = rdns.get(i).toAttributes();
      Attribute cn = attributes.get("cn");
      if (cn != null) {
        // A cn whose value is null or cannot be read is skipped, and the search moves on to the
        // next RDN.
        try {
          Object value = cn.get();
          if (value != null) {
            return value.toString();
          }
        } catch (NoSuchElementException ignore) {
          // ignore exception
        } catch (NamingException ignore) {
          // ignore exception
        }
      }
    }
    return null;
  }

  public static String resolveHostAddress(String host) {
    if (host == null) return host;
    // A literal address comes back in its own text form, while a name may need a lookup. An
    // unknown host is returned unchanged, so a result is not proof that resolution worked.
    try {
      InetAddress address = InetAddress.getByName(host);
      String ip = address.getHostAddress();
       return ip;
    } catch (UnknownHostException unknownHostException) {
       return host;
    }
  }

  public static List<TypedLabel> getSubjectAltNames(X509Certificate cert) {
    try {
      Collection<List<?>> subjectAltNameList = cert.getSubjectAlternativeNames();
      // An empty result is the shared immutable list, but a found result is a fresh ArrayList, so
      // callers should not add to what they get.
      if (subjectAltNameList == null) {
         return Collections.emptyList();
      }
      List<TypedLabel> subjectAltNames = new ArrayList<TypedLabel>();
      for (List<?> item : subjectAltNameList) {
        Integer type = (item.size() >= 2)? (Integer)item.get(0) : null;
        // Only general-name tags 2 (DNS name) and 7 (IP address) are kept, and only when their
        // value is a String. Entries with fewer than two elements are dropped.
        if (type != null && (type.intValue() == 2 || type.intValue() == 7)) {
          Object s = item.get(1);
          if (s instanceof String) {
            TypedLabel label = new TypedLabel((String)s, type.intValue());
            subjectAltNames.add(label);
          }
        }
      }
      return subjectAltNames;
    } catch (CertificateParsingException cpe) {
      // A certificate whose extension cannot be parsed is treated as having no alternative names.
      return Collections.emptyList();
    }
  }
}
