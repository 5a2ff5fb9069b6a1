/*
 * Registers the vocabulary that links the project, version-control, validation and epr beans to
 * ontology terms: namespace strings, URIRef constants for classes, named individuals and
 * properties, and three overridden AbstractHelper hooks that load them into inherited structures.
 * initClasses pairs each bean class with its class URI in two maps filled in opposite directions,
 * initIndividuals maps individual URIs to enum constants, and initHierarchy records directed edges
 * between class URIs. All constants are static finals built when the class is loaded, before any
 * of the hooks can run, so the hooks only read ready values.
 */
package com.fenterix.project.beans.helper;

import com.fenterix.project.beans.ChildImpl;
import com.fenterix.project.beans.ContainerImpl;
import com.fenterix.project.beans.DocumentImpl;
import com.fenterix.project.beans.ExternalReferenceImpl;
import com.fenterix.project.beans.FormatEnum;
import com.fenterix.project.beans.MetaobjectImpl;
import com.fenterix.project.beans.ModuleImpl;
import com.fenterix.project.beans.NodeImpl;
import com.fenterix.project.beans.PackageImpl;
import com.fenterix.project.beans.ProjectDependencyImpl;
import com.fenterix.project.beans.ProjectImpl;
import com.fenterix.project.beans.RootImpl;
import com.fenterix.project.beans.epr.HasModuleImpl;
import com.fenterix.project.beans.validation.BeanValidationReportImpl;
import com.fenterix.project.beans.validation.DocValidationReportImpl;
import com.fenterix.project.beans.validation.ErrorLevelEnum;
import com.fenterix.project.beans.validation.RuleApplicationImpl;
import com.fenterix.project.beans.validation.ValidationStatusEnum;
import com.fenterix.project.beans.vc.VCInfoImpl;
import com.fenterix.project.beans.vc.VCStatusEnum;
import com.fenterix.sw.elements.URIRef;
import com.fenterix.sw.tools.r2b.AbstractHelper;

/**
 * Each URIRef below is built from a namespace constant and a local name, and the C_, I_ and P_
 * prefixes group class, individual and property terms.
 */
public class R2bHelper extends AbstractHelper {

	/**
	 * NS_COMMONS begins with the NS_NS2 text, and NS_VC, NS_VAL, NS_PR and NS_EPR begin with the
	 * NS_NS1 text, each adding an .owl file name and a trailing '#' that NS_NS1 and NS_NS2 lack.
	 */
	public static final String NS_NS2 = "http://ontologies.vendor.example/clerk/commons/1.0/";
	public static final String NS_NS1 = "http://ontologies.vendor.example/clerk/pim/project/1.0/";
	/**
	 * A term is named by its namespace together with its local name, so one local name under two
	 * of these namespaces gives two separate terms, as with url under NS_PR and NS_VC.
	 */
	public static final String NS_VC = "http://ontologies.vendor.example/clerk/pim/project/1.0/VersionControl.owl#";
	public static final String NS_VAL = "http://ontologies.vendor.example/clerk/pim/project/1.0/Validation.owl#";
	public static final String NS_COMMONS = "http://ontologies.vendor.example/clerk/commons/1.0/Commons.owl#";
	public static final String NS_PR = "http://ontologies.vendor.example/clerk/pim/project/1.0/Project.owl#";
	public static final String NS_EPR = "http://ontologies.vendor.example/clerk/pim/project/1.0/Extra-project.owl#";

    /**
     * Class terms. Sixteen of them are paired with an Impl bean class in initClasses, and every C_
     * constant, paired or not, is added as a vertex in initHierarchy.
     */
    public static final URIRef C_PR_CONTAINER = 
            new URIRef(NS_PR,"Container");
    public static final URIRef C_EPR_HAS_MODULE = 
            new URIRef(NS_EPR,"HasModule");
    public static final URIRef C_PR_NODE = 
            new URIRef(NS_PR,"Node");
    public static final URIRef C_PR_MODULE = 
            new URIRef(NS_PR,"Module");
    public static final URIRef C_VAL_DOC_VALIDATION_REPORT = 
            new URIRef(NS_VAL,"DocValidationReport");
    public static final URIRef C_PR_ROOT = 
            new URIRef(NS_PR,"Root");
    public static final URIRef C_COMMONS_HAS_VERSION = 
            new URIRef(NS_COMMONS,"HasVersion");
    public static final URIRef C_PR_DOCUMENT = 
            new URIRef(NS_PR,"Document");
    public static final URIRef C_VAL_RULE_APPLICATION = 
            new URIRef(NS_VAL,"RuleApplication");
    /**
     * C_PR_FORMAT has no bean class and is a vertex without edges in initHierarchy; the FormatEnum
     * constants are registered through the I_PR_ individuals instead.
     */
    public static final URIRef C_PR_FORMAT = 
            new URIRef(NS_PR,"Format");
    public static final URIRef C_VC_VC_INFO = 
            new URIRef(NS_VC,"VCInfo");
    public static final URIRef C_PR_METAOBJECT = 
            new URIRef(NS_PR,"Metaobject");
    public static final URIRef C_PR_EXTERNAL_REFERENCE = 
            new URIRef(NS_PR,"ExternalReference");
    public static final URIRef C_PR_PROJECT_DEPENDENCY = 
            new URIRef(NS_PR,"ProjectDependency");
    public static final URIRef C_VAL_BEAN_VALIDATION_REPORT = 
            new URIRef(NS_VAL,"BeanValidationReport");
    /**
     * C_VC_VC_STATUS (VCStatus) and the property P_VC_VC_STATUS (vcStatus) differ only in the case
     * of the first letter, so taking the wrong constant names a class where a property was meant.
     */
    public static final URIRef C_VC_VC_STATUS = 
            new URIRef(NS_VC,"VCStatus");
    public static final URIRef C_VAL_VALIDATION_STATUS = 
            new URIRef(NS_VAL,"ValidationStatus");
    public static final URIRef C_COMMONS_IS_DEPRECABLE = 
            new URIRef(NS_COMMONS,"IsDeprecable");
    public static final URIRef C_PR_CHILD = 
            new URIRef(NS_PR,"Child");
    public static final URIRef C_VAL_ERROR_LEVEL = 
            new URIRef(NS_VAL,"ErrorLevel");
    public static final URIRef C_COMMONS_HAS_DESCRIPTION = 
            new URIRef(NS_COMMONS,"HasDescription");
    public static final URIRef C_PR_PACKAGE = 
            new URIRef(NS_PR,"Package");
    public static final URIRef C_PR_PROJECT = 
            new URIRef(NS_PR,"Project");
    public static final URIRef C_COMMONS_HAS_NAME = 
            new URIRef(NS_COMMONS,"HasName");

    /**
     * Individual terms: initIndividuals maps each I_ constant to the enum constant of the same
     * name, from FormatEnum for the NS_PR ones, VCStatusEnum for NS_VC, and ErrorLevelEnum or
     * ValidationStatusEnum for NS_VAL depending on the ERRORLEVEL_ or VALIDATIONSTATUS_ prefix.
     */
    public static final URIRef I_PR_CONF = 
            new URIRef(NS_PR,"CONF");
    public static final URIRef I_PR_CONSTANTS = 
            new URIRef(NS_PR,"CONSTANTS");
    public static final URIRef I_PR_PF = 
            new URIRef(NS_PR,"PF");
    public static final URIRef I_PR_ED = 
            new URIRef(NS_PR,"ED");
    public static final URIRef I_PR_BPMN_WF = 
            new URIRef(NS_PR,"BPMN_WF");
    public static final URIRef I_PR_IMAGE_BUNDLE = 
            new URIRef(NS_PR,"IMAGE_BUNDLE");
    public static final URIRef I_PR_BODO_NHR = 
            new URIRef(NS_PR,"BODO_NHR");
    public static final URIRef I_PR_VIEW = 
            new URIRef(NS_PR,"VIEW");
    public static final URIRef I_VC_VCSTATUS_SYNCHRONIZED = 
            new URIRef(NS_VC,"VCSTATUS_SYNCHRONIZED");
    public static final URIRef I_PR_MODEL = 
            new URIRef(NS_PR,"MODEL");
    public static final URIRef I_VC_VCSTATUS_NOTSYNCHRONIZED = 
            new URIRef(NS_VC,"VCSTATUS_NOTSYNCHRONIZED");
    public static final URIRef I_PR_DESKTOP = 
            new URIRef(NS_PR,"DESKTOP");
    public static final URIRef I_PR_BODO_ORG = 
            new URIRef(NS_PR,"BODO_ORG");
    public static final URIRef I_PR_BODO_POS = 
            new URIRef(NS_PR,"BODO_POS");
    public static final URIRef I_PR_BPMN_COLLABORATION = 
            new URIRef(NS_PR,"BPMN_COLLABORATION");
    public static final URIRef I_VAL_ERRORLEVEL_ERROR = 
            new URIRef(NS_VAL,"ERRORLEVEL_ERROR");
    public static final URIRef I_PR_GENERATED_MODEL = 
            new URIRef(NS_PR,"GENERATED_MODEL");
    public static final URIRef I_VAL_VALIDATIONSTATUS_VALID = 
            new URIRef(NS_VAL,"VALIDATIONSTATUS_VALID");
    public static final URIRef I_PR_JSON = 
            new URIRef(NS_PR,"JSON");
    public static final URIRef I_PR_XSD = 
            new URIRef(NS_PR,"XSD");
    public static final URIRef I_VC_VCSTATUS_SYSTEM = 
            new URIRef(NS_VC,"VCSTATUS_SYSTEM");
    public static final URIRef I_VC_VCSTATUS_DELETED = 
            new URIRef(NS_VC,"VCSTATUS_DELETED");
    public static final URIRef I_PR_REPORT = 
            new URIRef(NS_PR,"REPORT");
    public static final URIRef I_VC_VCSTATUS_NOTVC = 
            new URIRef(NS_VC,"VCSTATUS_NOTVC");
    public static final URIRef I_PR_BODO_ROLE = 
            new URIRef(NS_PR,"BODO_ROLE");
    public static final URIRef I_VAL_VALIDATIONSTATUS_UNKNOWN = 
            new URIRef(NS_VAL,"VALIDATIONSTATUS_UNKNOWN");
    public static final URIRef I_VAL_ERRORLEVEL_INFO = 
            new URIRef(NS_VAL,"ERRORLEVEL_INFO");
    public static final URIRef I_PR_ODT = 
            new URIRef(NS_PR,"ODT");
    public static final URIRef I_PR_CSS = 
            new URIRef(NS_PR,"CSS");
    public static final URIRef I_VAL_ERRORLEVEL_WARNING = 
            new URIRef(NS_VAL,"ERRORLEVEL_WARNING");
    public static final URIRef I_PR_PERMISSION = 
            new URIRef(NS_PR,"PERMISSION");
    public static final URIRef I_VAL_VALIDATIONSTATUS_INVALID = 
            new URIRef(NS_VAL,"VALIDATIONSTATUS_INVALID");
    public static final URIRef I_PR_WSDL = 
            new URIRef(NS_PR,"WSDL");
    public static final URIRef I_PR_FIN_PRT_TEMPLATE = 
            new URIRef(NS_PR,"FIN_PRT_TEMPLATE");
    public static final URIRef I_PR_DOCX = 
            new URIRef(NS_PR,"DOCX");
    public static final URIRef I_VC_VCSTATUS_CONFLICTED = 
            new URIRef(NS_VC,"VCSTATUS_CONFLICTED");
    public static final URIRef I_PR_CSQL = 
            new URIRef(NS_PR,"CSQL");

    /**
     * Property terms: their local names start in lower case, unlike the class and individual
     * names, and none of them is read by the init methods of this class.
     */
    public static final URIRef P_PR_URL = 
            new URIRef(NS_PR,"url");
    public static final URIRef P_EPR_ABSOLUTE_CONTENT_PATH = 
            new URIRef(NS_EPR,"absoluteContentPath");
    public static final URIRef P_PR_USE_DB_FROM_PROJECT = 
            new URIRef(NS_PR,"useDBFromProject");
    public static final URIRef P_PR_ELEMENT = 
            new URIRef(NS_PR,"element");
    public static final URIRef P_PR_SYNTAX = 
            new URIRef(NS_PR,"syntax");
    public static final URIRef P_COMMONS_NAME = 
            new URIRef(NS_COMMONS,"name");
    /**
     * Like the VCStatus pair, validationStatus here and the class ValidationStatus in
     * C_VAL_VALIDATION_STATUS are told apart only by letter case.
     */
    public static final URIRef P_VAL_VALIDATION_STATUS = 
            new URIRef(NS_VAL,"validationStatus");
    public static final URIRef P_VC_VC_CONTENT_STATUS = 
            new URIRef(NS_VC,"vcContentStatus");
    public static final URIRef P_VAL_VALIDATION_TEXT = 
            new URIRef(NS_VAL,"validationText");
    public static final URIRef P_PR_LAST_CONTRIBUTOR = 
            new URIRef(NS_PR,"lastContributor");
    public static final URIRef P_PR_LAST_MODIFIED = 
            new URIRef(NS_PR,"lastModified");
    public static final URIRef P_PR_CREATED = 
            new URIRef(NS_PR,"created");
    public static final URIRef P_PR_ACTIVE = 
            new URIRef(NS_PR,"active");
    public static final URIRef P_VAL_LEVEL = 
            new URIRef(NS_VAL,"level");
    public static final URIRef P_COMMONS_VERSION = 
            new URIRef(NS_COMMONS,"version");
    public static final URIRef P_PR_REFERENCED_DOCUMENT = 
            new URIRef(NS_PR,"referencedDocument");
    public static final URIRef P_VC_VC_TREE_STATUS = 
            new URIRef(NS_VC,"vcTreeStatus");
    /**
     * Several properties share a class's local name apart from the first letter:
     * beanValidationReport, vcInfo, externalReference, projectDependency and format each have a C_
     * counterpart starting in upper case.
     */
    public static final URIRef P_VAL_BEAN_VALIDATION_REPORT = 
            new URIRef(NS_VAL,"beanValidationReport");
    public static final URIRef P_VAL_TREE_VALIDATION_STATUS = 
            new URIRef(NS_VAL,"treeValidationStatus");
    public static final URIRef P_PR_CONTRIBUTOR = 
            new URIRef(NS_PR,"contributor");
    /**
     * Same local name as P_PR_URL but under NS_VC, so the two constants name different properties.
     */
    public static final URIRef P_VC_URL = 
            new URIRef(NS_VC,"url");
    public static final URIRef P_EPR_REQUIRES = 
            new URIRef(NS_EPR,"requires");
    public static final URIRef P_EPR_MODULE = 
            new URIRef(NS_EPR,"module");
    public static final URIRef P_PR_CREATOR = 
            new URIRef(NS_PR,"creator");
    /**
     * Same local name as P_PR_ELEMENT but under NS_EPR; the namespace alone separates them.
     */
    public static final URIRef P_EPR_ELEMENT = 
            new URIRef(NS_EPR,"element");
    public static final URIRef P_PR_DELETED = 
            new URIRef(NS_PR,"deleted");
    public static final URIRef P_VC_IS_LOCKED = 
            new URIRef(NS_VC,"isLocked");
    public static final URIRef P_VAL_TARGET = 
            new URIRef(NS_VAL,"target");
    public static final URIRef P_PR_EXTERNAL_REFERENCE = 
            new URIRef(NS_PR,"externalReference");
    public static final URIRef P_VC_BRANCH = 
            new URIRef(NS_VC,"branch");
    public static final URIRef P_EPR_FILE_NAME = 
            new URIRef(NS_EPR,"fileName");
    public static final URIRef P_PR_ID_MODULE = 
            new URIRef(NS_PR,"idModule");
    public static final URIRef P_PR_FORMAT_VERSION = 
            new URIRef(NS_PR,"formatVersion");
    public static final URIRef P_VAL_VALIDATION_RESULT = 
            new URIRef(NS_VAL,"validationResult");
    public static final URIRef P_EPR_ABSOLUTE_METADATA_PATH = 
            new URIRef(NS_EPR,"absoluteMetadataPath");
    public static final URIRef P_VAL_ORIGIN = 
            new URIRef(NS_VAL,"origin");
    public static final URIRef P_PR_ONTOLOGY = 
            new URIRef(NS_PR,"ontology");
    public static final URIRef P_VC_TAG = 
            new URIRef(NS_VC,"tag");
    public static final URIRef P_PR_ID_TAG = 
            new URIRef(NS_PR,"idTag");
    public static final URIRef P_EPR_CONTAINER = 
            new URIRef(NS_EPR,"container");
    public static final URIRef P_COMMONS_DEPRECATED = 
            new URIRef(NS_COMMONS,"deprecated");
    public static final URIRef P_VC_VC_STATUS = 
            new URIRef(NS_VC,"vcStatus");
    public static final URIRef P_VAL_RULE_ID = 
            new URIRef(NS_VAL,"ruleId");
    public static final URIRef P_VAL_ERROR_CODE = 
            new URIRef(NS_VAL,"errorCode");
    /**
     * Lower-case counterpart of C_PR_FORMAT; the class term and the property term are separate
     * URIRefs.
     */
    public static final URIRef P_PR_FORMAT = 
            new URIRef(NS_PR,"format");
    public static final URIRef P_VC_VC_INFO = 
            new URIRef(NS_VC,"vcInfo");
    public static final URIRef P_VC_VC_METADATA_STATUS = 
            new URIRef(NS_VC,"vcMetadataStatus");
    public static final URIRef P_EPR_IS_REQUIRED_BY = 
            new URIRef(NS_EPR,"isRequiredBy");
    public static final URIRef P_VAL_RULE = 
            new URIRef(NS_VAL,"rule");
    public static final URIRef P_VAL_TARGET_POINT = 
            new URIRef(NS_VAL,"targetPoint");
    public static final URIRef P_EPR_SYSTEM_MODULE = 
            new URIRef(NS_EPR,"systemModule");
    public static final URIRef P_VAL_TARGET_NAME = 
            new URIRef(NS_VAL,"targetName");
    public static final URIRef P_PR_PROJECT_DEPENDENCY = 
            new URIRef(NS_PR,"projectDependency");
    public static final URIRef P_PR_ID_BRANCH = 
            new URIRef(NS_PR,"idBranch");
    public static final URIRef P_COMMONS_DESCRIPTION = 
            new URIRef(NS_COMMONS,"description");


	/**
	 * Fills the two inherited maps in opposite directions, URI to bean class and bean class to
	 * URI, one pair of puts per class, so each side can be looked up from the other. For example
	 * C_PR_PACKAGE leads to PackageImpl.class and PackageImpl.class leads back to C_PR_PACKAGE. A
	 * class put into only one of the two maps would have no entry in the other, so new classes
	 * need both lines.
	 */
	@Override
	protected void initClasses() {
        // No Impl class appears twice and no URI appears twice, so neither map has an entry
        // overwritten by a later put.
        _element2Class.put(C_PR_CONTAINER, ContainerImpl.class);
        _class2Element.put(ContainerImpl.class, C_PR_CONTAINER);
        // The bean subpackage follows the namespace: the epr bean uses NS_EPR, the validation
        // beans NS_VAL, the vc bean NS_VC, and the beans of the base package NS_PR.
        _element2Class.put(C_EPR_HAS_MODULE, HasModuleImpl.class);
        _class2Element.put(HasModuleImpl.class, C_EPR_HAS_MODULE);
        _element2Class.put(C_PR_NODE, NodeImpl.class);
        _class2Element.put(NodeImpl.class, C_PR_NODE);
        _element2Class.put(C_PR_MODULE, ModuleImpl.class);
        _class2Element.put(ModuleImpl.class, C_PR_MODULE);
        _element2Class.put(C_VAL_DOC_VALIDATION_REPORT, DocValidationReportImpl.class);
        _class2Element.put(DocValidationReportImpl.class, C_VAL_DOC_VALIDATION_REPORT);
        _element2Class.put(C_PR_ROOT, RootImpl.class);
        _class2Element.put(RootImpl.class, C_PR_ROOT);
        _element2Class.put(C_PR_DOCUMENT, DocumentImpl.class);
        _class2Element.put(DocumentImpl.class, C_PR_DOCUMENT);
        _element2Class.put(C_VAL_RULE_APPLICATION, RuleApplicationImpl.class);
        _class2Element.put(RuleApplicationImpl.class, C_VAL_RULE_APPLICATION);
        _element2Class.put(C_VC_VC_INFO, VCInfoImpl.class);
        _class2Element.put(VCInfoImpl.class, C_VC_VC_INFO);
        _element2Class.put(C_PR_METAOBJECT, MetaobjectImpl.class);
        _class2Element.put(MetaobjectImpl.class, C_PR_METAOBJECT);
        _element2Class.put(C_PR_EXTERNAL_REFERENCE, ExternalReferenceImpl.class);
        _class2Element.put(ExternalReferenceImpl.class, C_PR_EXTERNAL_REFERENCE);
        _element2Class.put(C_PR_PROJECT_DEPENDENCY, ProjectDependencyImpl.class);
        _class2Element.put(ProjectDependencyImpl.class, C_PR_PROJECT_DEPENDENCY);
        _element2Class.put(C_VAL_BEAN_VALIDATION_REPORT, BeanValidationReportImpl.class);
        _class2Element.put(BeanValidationReportImpl.class, C_VAL_BEAN_VALIDATION_REPORT);
        _element2Class.put(C_PR_CHILD, ChildImpl.class);
        _class2Element.put(ChildImpl.class, C_PR_CHILD);
        _element2Class.put(C_PR_PACKAGE, PackageImpl.class);
        _class2Element.put(PackageImpl.class, C_PR_PACKAGE);
        _element2Class.put(C_PR_PROJECT, ProjectImpl.class);
        _class2Element.put(ProjectImpl.class, C_PR_PROJECT);
    }

	/**
	 * Puts every I_ constant into the inherited _individuals map keyed by its URI, with the
	 * matching enum constant as value; for example I_VC_VCSTATUS_DELETED yields
	 * VCStatusEnum.VCSTATUS_DELETED. No two keys share both namespace and local name, and one map
	 * holds constants of four enum types, so a value read back may be of any of them.
	 */
	@Override
	protected void initIndividuals() {
        // Entries follow the declaration order of the I_ constants, which interleaves the four
        // enum types rather than grouping them.
        _individuals.put(I_PR_CONF,FormatEnum.CONF);
        _individuals.put(I_PR_CONSTANTS,FormatEnum.CONSTANTS);
        _individuals.put(I_PR_PF,FormatEnum.PF);
        _individuals.put(I_PR_ED,FormatEnum.ED);
        _individuals.put(I_PR_BPMN_WF,FormatEnum.BPMN_WF);
        _individuals.put(I_PR_IMAGE_BUNDLE,FormatEnum.IMAGE_BUNDLE);
        _individuals.put(I_PR_BODO_NHR,FormatEnum.BODO_NHR);
        _individuals.put(I_PR_VIEW,FormatEnum.VIEW);
        // VCStatusEnum entries sit among the FormatEnum ones; their NS_VC keys keep them apart
        // from the NS_PR formats.
        _individuals.put(I_VC_VCSTATUS_SYNCHRONIZED,VCStatusEnum.VCSTATUS_SYNCHRONIZED);
        _individuals.put(I_PR_MODEL,FormatEnum.MODEL);
        _individuals.put(I_VC_VCSTATUS_NOTSYNCHRONIZED,VCStatusEnum.VCSTATUS_NOTSYNCHRONIZED);
        _individuals.put(I_PR_DESKTOP,FormatEnum.DESKTOP);
        _individuals.put(I_PR_BODO_ORG,FormatEnum.BODO_ORG);
        _individuals.put(I_PR_BODO_POS,FormatEnum.BODO_POS);
        _individuals.put(I_PR_BPMN_COLLABORATION,FormatEnum.BPMN_COLLABORATION);
        _individuals.put(I_VAL_ERRORLEVEL_ERROR,ErrorLevelEnum.ERRORLEVEL_ERROR);
        _individuals.put(I_PR_GENERATED_MODEL,FormatEnum.GENERATED_MODEL);
        _individuals.put(I_VAL_VALIDATIONSTATUS_VALID,ValidationStatusEnum.VALIDATIONSTATUS_VALID);
        _individuals.put(I_PR_JSON,FormatEnum.JSON);
        _individuals.put(I_PR_XSD,FormatEnum.XSD);
        _individuals.put(I_VC_VCSTATUS_SYSTEM,VCStatusEnum.VCSTATUS_SYSTEM);
        _individuals.put(I_VC_VCSTATUS_DELETED,VCStatusEnum.VCSTATUS_DELETED);
        _individuals.put(I_PR_REPORT,FormatEnum.REPORT);
        _individuals.put(I_VC_VCSTATUS_NOTVC,VCStatusEnum.VCSTATUS_NOTVC);
        _individuals.put(I_PR_BODO_ROLE,FormatEnum.BODO_ROLE);
        _individuals.put(I_VAL_VALIDATIONSTATUS_UNKNOWN,ValidationStatusEnum.VALIDATIONSTATUS_UNKNOWN);
        _individuals.put(I_VAL_ERRORLEVEL_INFO,ErrorLevelEnum.ERRORLEVEL_INFO);
        _individuals.put(I_PR_ODT,FormatEnum.ODT);
        _individuals.put(I_PR_CSS,FormatEnum.CSS);
        _individuals.put(I_VAL_ERRORLEVEL_WARNING,ErrorLevelEnum.ERRORLEVEL_WARNING);
        _individuals.put(I_PR_PERMISSION,FormatEnum.PERMISSION);
        _individuals.put(I_VAL_VALIDATIONSTATUS_INVALID,ValidationStatusEnum.VALIDATIONSTATUS_INVALID);
        _individuals.put(I_PR_WSDL,FormatEnum.WSDL);
        _individuals.put(I_PR_FIN_PRT_TEMPLATE,FormatEnum.FIN_PRT_TEMPLATE);
        _individuals.put(I_PR_DOCX,FormatEnum.DOCX);
        _individuals.put(I_VC_VCSTATUS_CONFLICTED,VCStatusEnum.VCSTATUS_CONFLICTED);
        _individuals.put(I_PR_CSQL,FormatEnum.CSQL);
    }

	/**
	 * Builds a directed graph over class URIs in one block per class: the block adds that class's
	 * vertex, then for each related type adds its vertex and an edge from it to the class, so some
	 * vertices, such as C_PR_NODE and C_PR_CONTAINER, are added three times. Following edges from
	 * C_COMMONS_HAS_NAME reaches C_PR_METAOBJECT and C_PR_PROJECT_DEPENDENCY, then Node and Child,
	 * then Container, Root and Document, and finally Module, Package and Project.
	 */
	@Override
	protected void initHierarchy() {
        // Container block: its only incoming edge comes from Node.
        _hierarchy.addVertex(C_PR_CONTAINER);
        _hierarchy.addVertex(C_PR_NODE);
        _hierarchy.addEdge(C_PR_NODE, C_PR_CONTAINER);
        // HasModule gets a vertex here with no incoming edge; it only appears as a source further
        // down, for ProjectDependency and Project.
        _hierarchy.addVertex(C_EPR_HAS_MODULE);
        // Node block: its only incoming edge comes from Metaobject, and its outgoing edges go to
        // Container and Root.
        _hierarchy.addVertex(C_PR_NODE);
        _hierarchy.addVertex(C_PR_METAOBJECT);
        _hierarchy.addEdge(C_PR_METAOBJECT, C_PR_NODE);
        // Module block: edges from Container and Root, so Module is reached from Node along two
        // paths, through Container and through Root.
        _hierarchy.addVertex(C_PR_MODULE);
        _hierarchy.addVertex(C_PR_CONTAINER);
        _hierarchy.addEdge(C_PR_CONTAINER, C_PR_MODULE);
        _hierarchy.addVertex(C_PR_ROOT);
        _hierarchy.addEdge(C_PR_ROOT, C_PR_MODULE);
        // DocValidationReport gets a vertex and no edges.
        _hierarchy.addVertex(C_VAL_DOC_VALIDATION_REPORT);
        // Root block: incoming edges from Node and from HasVersion, which has no block of its own
        // and only appears here.
        _hierarchy.addVertex(C_PR_ROOT);
        _hierarchy.addVertex(C_PR_NODE);
        _hierarchy.addEdge(C_PR_NODE, C_PR_ROOT);
        _hierarchy.addVertex(C_COMMONS_HAS_VERSION);
        _hierarchy.addEdge(C_COMMONS_HAS_VERSION, C_PR_ROOT);
        // Document block: its only incoming edge comes from Child.
        _hierarchy.addVertex(C_PR_DOCUMENT);
        _hierarchy.addVertex(C_PR_CHILD);
        _hierarchy.addEdge(C_PR_CHILD, C_PR_DOCUMENT);
        // RuleApplication, Format and VCInfo each get a vertex and no edges.
        _hierarchy.addVertex(C_VAL_RULE_APPLICATION);
        _hierarchy.addVertex(C_PR_FORMAT);
        _hierarchy.addVertex(C_VC_VC_INFO);
        // Metaobject block: edges from HasDescription and HasName, which have no blocks of their
        // own; Metaobject in turn has edges to Node and Child.
        _hierarchy.addVertex(C_PR_METAOBJECT);
        _hierarchy.addVertex(C_COMMONS_HAS_DESCRIPTION);
        _hierarchy.addEdge(C_COMMONS_HAS_DESCRIPTION, C_PR_METAOBJECT);
        _hierarchy.addVertex(C_COMMONS_HAS_NAME);
        _hierarchy.addEdge(C_COMMONS_HAS_NAME, C_PR_METAOBJECT);
        // ExternalReference gets a vertex and no edges.
        _hierarchy.addVertex(C_PR_EXTERNAL_REFERENCE);
        // ProjectDependency block: edges from HasModule and HasName, so HasName has two outgoing
        // edges, this one and the one to Metaobject.
        _hierarchy.addVertex(C_PR_PROJECT_DEPENDENCY);
        _hierarchy.addVertex(C_EPR_HAS_MODULE);
        _hierarchy.addEdge(C_EPR_HAS_MODULE, C_PR_PROJECT_DEPENDENCY);
        _hierarchy.addVertex(C_COMMONS_HAS_NAME);
        _hierarchy.addEdge(C_COMMONS_HAS_NAME, C_PR_PROJECT_DEPENDENCY);
        // BeanValidationReport, VCStatus and ValidationStatus each get a vertex and no edges.
        _hierarchy.addVertex(C_VAL_BEAN_VALIDATION_REPORT);
        _hierarchy.addVertex(C_VC_VC_STATUS);
        _hierarchy.addVertex(C_VAL_VALIDATION_STATUS);
        // Child block: edges from IsDeprecable, which appears only here, and from Metaobject.
        _hierarchy.addVertex(C_PR_CHILD);
        _hierarchy.addVertex(C_COMMONS_IS_DEPRECABLE);
        _hierarchy.addEdge(C_COMMONS_IS_DEPRECABLE, C_PR_CHILD);
        _hierarchy.addVertex(C_PR_METAOBJECT);
        _hierarchy.addEdge(C_PR_METAOBJECT, C_PR_CHILD);
        // ErrorLevel gets a vertex and no edges.
        _hierarchy.addVertex(C_VAL_ERROR_LEVEL);
        // Package block: edges from Container and Child, so Package is reached from Metaobject
        // both through Node and Container and directly through Child.
        _hierarchy.addVertex(C_PR_PACKAGE);
        _hierarchy.addVertex(C_PR_CONTAINER);
        _hierarchy.addEdge(C_PR_CONTAINER, C_PR_PACKAGE);
        _hierarchy.addVertex(C_PR_CHILD);
        _hierarchy.addEdge(C_PR_CHILD, C_PR_PACKAGE);
        // Project block: edges from HasModule and Root, so Project and Module are the two classes
        // with an incoming edge from Root.
        _hierarchy.addVertex(C_PR_PROJECT);
        _hierarchy.addVertex(C_EPR_HAS_MODULE);
        _hierarchy.addEdge(C_EPR_HAS_MODULE, C_PR_PROJECT);
        _hierarchy.addVertex(C_PR_ROOT);
        _hierarchy.addEdge(C_PR_ROOT, C_PR_PROJECT);
    }
}
