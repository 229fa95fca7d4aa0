<%@ page pageEncoding="UTF-8" import="com.ixtevo.layout.grid.GridLayout, com.ixtevo.layout.slot.impl.BaseSlot, com.ixtevo.layout.tag.LayoutTag, com.ixtevo.layout.view.model.LayoutViewModel" %><%
    final GridLayout grille = (GridLayout) ((LayoutViewModel) request.getAttribute(LayoutTag.LAYOUT_VIEW_MODEL)).getLayout();
%><div class="grille" data-lignes="<%= grille.getRows() %>" data-colonnes="<%= grille.getColumns() %>">
<% for (final BaseSlot emplacement : grille.getSlots()) { %>    <div class="emplacement" data-cle="<%= emplacement.getKey() %>"></div>
<% } %></div>
