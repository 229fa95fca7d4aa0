package com.ixtevo.layout.content;

import com.ixtevo.layout.card.bean.CardBean;
import com.drarinor.objetspartages.om.FicheUniv;

import java.util.Map;

/**
 * Une classe implémente cette interface si elle est capable de récupérer du contenu.
 * La gestion d'un contenu passe par 3 étapes :
 * <ol>
 *     <li>prepareContent : pour préparer des services qui vont être utiles par la suite. Attention on préparera que les informations concernant la classe et
 *     pas celles concernant l'instance étant donné la portée</li>
 *     <li>handleContent : Pour extraire le contenu de la fiche. Il est possible de déléguer le traitement à d'autres classes si nécessaire
 *     et d'ainsi permettre un enchainement entre le design pattern strategy et le chain of responsability</li>
 *     <li>La résultante sera appliquée comme jugée nécessaire par celui qui façonne le traitement</li>
 * </ol>
 */
public interface ContentHandler {

	/**
	 * Bootstrap du content handler permettant de vérifier que l'usage est fait en accord avec le délégué ou via le chaining
	 *
	 * @param inputedModel      les données provenant des card saisies par l'utilisateur
	 * @param ficheUniv         la fiche permettant d'accéder à des données de contexte propres à l'usage des délégués
	 * @param datas             les données projetable pour les templates
	 */
	void prepareContent(Map<String, CardBean> inputedModel, FicheUniv ficheUniv, Map<String, Object> datas);

	/**
	 * Top départ du traitement des informations pour extraire du contenu des données saisies et injecter le résultat dans les datas projectable
	 *
	 * @param inputedModel    les données provenant des card saisies par l'utilisateur
	 * @param ficheUniv       la fiche permettant d'accéder à des données de contexte propres à l'usage des délégués
	 * @param datas           les données projetable pour les templates
	 * @param chainReturnCode le code de retour du chaining
	 * @return un code de retour démontrant si le contenu a été traité également en chaining
	 */
	int handleContent(Map<String, CardBean> inputedModel, FicheUniv ficheUniv, Map<String, Object> datas, int chainReturnCode);
}
