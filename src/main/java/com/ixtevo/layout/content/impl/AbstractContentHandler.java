package com.ixtevo.layout.content.impl;

import com.ixtevo.layout.card.bean.CardBean;
import com.ixtevo.layout.content.ContentHandler;
import com.drarinor.objetspartages.om.FicheUniv;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * Implémentation de base d'un gestionnaire de contenu travaillant sur les champs des cards
 * annotés par un type d'annotation donné
 *
 * @param <T> l'annotation a chercher sur les attributs des cards
 */
public abstract class AbstractContentHandler<T extends Annotation> implements ContentHandler {

	private Class<T> actualClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];

	@Override
	public void prepareContent(Map<String, CardBean> inputedModel, FicheUniv ficheUniv, Map<String, Object> datas) {
		prepareModelContent(inputedModel, ficheUniv, datas);
		handleSwitch(inputedModel, ficheUniv, datas);
	}

	@Override
	public int handleContent(Map<String, CardBean> inputedModel, FicheUniv ficheUniv, Map<String, Object> datas, int chainReturnCode) {
		return handleModel(inputedModel, ficheUniv, datas, chainReturnCode);
	}

	/**
	 * Permet d'obtenir tous les champs d'une card qui sont annotés par le même type que le content handler en cours de traitement
	 *
	 * @param card la card sur laquelle on doit trouver l'information
	 * @return les champs annotés
	 */
	protected Collection<Field> getAnnotatedFields(CardBean card) {
		Collection<Field> annotatedFields = new ArrayList<>();
		Field[] fields = card.getClass().getDeclaredFields();
		for (Field currentField : fields) {
			if (currentField.isAnnotationPresent(actualClass)) {
				annotatedFields.add(currentField);
			}
		}
		return annotatedFields;
	}

	/**
	 * Préparation du modèle en cours de traitement pour attacher des informations qui pourront être utiles pour le délégué
	 *
	 * @param inputedModel la version du modèle à compléter
	 * @param ficheUniv    la version de la fiche a compléter
	 * @param datas        les informations fusionnées que l'on pourra ajouter à la fin du traitement
	 */
	protected void prepareModelContent(Map<String, CardBean> inputedModel, FicheUniv ficheUniv, Map<String, Object> datas) {
		// implementation non obligatoire par défaut
	}

	/**
	 * Traitement du modèle en cours pour extraire du contenu et l'injecter dans les données de sortie
	 *
	 * @param inputedModel    la version du modèle à compléter
	 * @param ficheUniv       la version de la fiche a compléter
	 * @param datas           les informations fusionnées que l'on pourra ajouter à la fin du traitement
	 * @param chainReturnCode pour chainer l'implémentation si nécessaire
	 * @return le code pour chainer si nécessaire
	 */
	protected int handleModel(Map<String, CardBean> inputedModel, FicheUniv ficheUniv, Map<String, Object> datas, int chainReturnCode) {
		// implementation non obligatoire par défaut
		return 0;
	}

	/**
	 * Permet de customiser le modèle Java grace à des switchs qui auront été envoyés depuis le front
	 *
	 * @param inputedModel    la version du modèle à compléter
	 * @param ficheUniv       la version de la fiche a compléter
	 * @param datas les informations fusionnées que l'on pourra ajouter à la fin du traitement
	 */
	protected void handleSwitch(Map<String, CardBean> inputedModel, FicheUniv ficheUniv, Map<String, Object> datas) {
		// implémentation non obligatoire
	}
}
