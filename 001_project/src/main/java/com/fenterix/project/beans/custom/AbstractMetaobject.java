package com.fenterix.project.beans.custom;

import com.ibm.icu.text.Transliterator;
import com.fenterix.project.beans.Child;
import com.fenterix.project.beans.Metaobject;
import com.fenterix.project.beans.Module;
import com.fenterix.project.beans.Project;
import com.fenterix.project.beans.helper.R2bHelper;
import com.fenterix.sw.elements.Element;
import com.fenterix.sw.tools.r2b.AbstractRdfBean;
import com.fenterix.sw.tools.r2b.RdfBeanSpace;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractMetaobject extends AbstractRdfBean implements Metaobject {

	private static final Logger LOG = LoggerFactory.getLogger(AbstractMetaobject.class);

	/**
	 * Strips accents and blanks and turns punctuation into underscores, so "Mi Módulo.v2" becomes
	 * "MiModulo_v2".
	 */
	private static Transliterator tl = Transliterator.createFromRules("", "::NFD; :: [:Nonspacing Mark:] Remove; :: [:Blank:] Remove; [:Punctuation:] > '_'; :: NFC;",
			Transliterator.FORWARD);

	protected AbstractMetaobject(RdfBeanSpace pBeanSpace, Element pIdentity) {
		super(pBeanSpace, pIdentity);
	}

	protected AbstractMetaobject(RdfBeanSpace pBeanSpace) {
		super(pBeanSpace);
	}

	public Project getCurrentProject() {
		try {
			// The first project bean in the space is taken. An empty space ends in the catch, and
			// the method returns null.
			return (Project) getSpace().getBeansByType(R2bHelper.C_PR_PROJECT).iterator().next();
		} catch (Exception e) {
			LOG.error("Error in abstractMetaobject getOneCurrenProject ", e);
			return null;
		}
	}

	/**
	 * Builds the path from the leaf up, prepending each ancestor's name. A child walks to its
	 * container, a module walks to the project, and anything else ends the path.
	 */
	private String getLogicalPath(StringBuilder sb, Metaobject obj) {
		if (sb.length() > 0)
			sb.insert(0, "/");

		String name = tl.transliterate(obj.getOneName());

		sb.insert(0, name);
		if (obj instanceof Child)
			return getLogicalPath(sb, ((Child) obj).getContainer());
		else if (obj instanceof Module)
			return getLogicalPath(sb, ((AbstractModule) obj).getCurrentProject());
		else
			return sb.toString();
	}

	public String getLogicalPath() {
		return getLogicalPath(new StringBuilder(), this);
	}

	/**
	 * Same walk as getLogicalPath, but each segment also goes through asValidJavaPkg. A null
	 * ancestor makes the whole result null.
	 */
	private String getFSValidLogicalPath(StringBuilder sb, Metaobject obj) {

		if (obj == null)
			return null;

		if (sb.length() > 0)
			sb.insert(0, "/");

		String diskName = tl.transliterate(obj.getOneName());
		diskName = asValidJavaPkg(diskName);
		sb.insert(0, diskName);

		if (obj instanceof Child)
			return getFSValidLogicalPath(sb, ((Child) obj).getContainer());
		else if (obj instanceof Module)
			return getFSValidLogicalPath(sb, ((AbstractModule) obj).getCurrentProject());
		else
			return sb.toString();
	}

	public String getDiskName() {
		return tl.transliterate(getOneName());
	}

	/**
	 *
	 * Retorna un path a disco válido (equivalente a un package de Java) para este
	 * ítem si se encontrara físicamente en el repositorio local de VC
	 *
	 * @return Un path a disco válido para este ítem
	 */
	public String getDiskLogicalPath() {
		return getFSValidLogicalPath(new StringBuilder(), this);
	}

	/**
	 * Esta metodo devuelve un string con un package para este objecto. La convención es la misma que para paquetes
	 * de java.
	 */
	public String getJavaPackage() {
		return getDiskLogicalPath().replace('/', '.');
	}

	/**
	 * Lowercases the name and keeps only Java identifier characters. A leading digit gets an
	 * underscore, so "2Modulo" becomes "_2modulo". An empty string throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String asValidJavaPkg(String s) {

		StringBuilder sb = new StringBuilder();
		String aux = s.toLowerCase();

		// Primero el caso de borde del primer carácter
		if (Character.isJavaIdentifierStart(aux.charAt(0))) {
			sb.append(aux.charAt(0));
		} else {
			if (Character.isJavaIdentifierPart(aux.charAt(0))) {
				sb.append('_');
				sb.append(aux.charAt(0));
			}
		}

		for (int i = 1; i < s.length(); i++) {
			if (Character.isJavaIdentifierPart(aux.charAt(i))) {
				sb.append(aux.charAt(i));
			}
		}
		return sb.toString();
	}

	public String getRuntimeNamespace() {
		String path = getLogicalPath();
		path = path.substring(path.indexOf("/") + 1);
		return "http://" + path + "#";
	}

	private String getRelativePath(StringBuilder sb, Metaobject obj) {

		if (sb.length() > 0)
			sb.insert(0, "/");

		// Uses the stored file names, not transliterated titles.
		String name = obj.getFileName();

		sb.insert(0, name);
		if (obj instanceof Child)
			return getRelativePath(sb, ((Child) obj).getContainer());
		else if (obj instanceof Module)
			return getRelativePath(sb, ((AbstractModule) obj).getCurrentProject());
		else
			return sb.toString();
	}

	public String getRelativePath() {
		return getRelativePath(new StringBuilder(), this);
	}

	/**
	 *
	 * Obtiene un namespace terminado en # al cual pertenecen los elementos de la
	 * transspecie generada a partir de este objeto (puede ser un proyecto, modulo,
	 * paquete. no tiene mucho sentido pensar a un documento de esta forma).
	 *
	 * @return el Namespace de Runtime al cual pertenecen los elementos generados a
	 *         partir de este objeto.
	 */
	@Deprecated
	public String getAbsoluteRuntimeNamespace() {

		String path = getDiskLogicalPath();
		return "http://" + path + "#";
	}
}
