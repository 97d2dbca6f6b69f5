/*
 * Turns a relation path request bean into an engine path value object and saves its enabled state
 * through the relation path cell, and reads the multi-path view back as a bean. modifyPathStatus
 * hands the conversion to getRelationPath and sends the result as a one-element update made under
 * the caller's authority. getRelationPath maps each relation in the path to a
 * FineBusinessRelation, builds the path from them, and sets the disabled flag from the bean.
 * getSimpleMultiPath unwraps the cell's optional result or throws FineRelationAbsentException.
 */
package com.solberix.burger.impl.service;

import com.solberix.burger.api.bean.configuration.relation.SimpleMultiPathBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationBean;
import com.solberix.burger.api.bean.configuration.relation.SimpleRelationPathBean;
import com.solberix.burger.api.bean.configuration.table.field.FineBusinessField;
import com.solberix.burger.api.service.FinePathService;
import com.solberix.burger.impl.service.helper.VOToBeanConverter;
import com.solberix.common.api.cell.SpiderCellCreator;
import com.solberix.common.api.cell.user.authority.UserAuthority;
import com.solberix.common.api.vo.relation.FineBusinessRelation;
import com.solberix.common.api.vo.relation.FineBusinessRelationPath;
import com.solberix.common.api.vo.relation.RelationVOBuildHelper;
import com.solberix.common.api.vo.relation.SimpleMultiPathVO;
import com.solberix.common.exception.FineEngineException;
import com.solberix.common.exception.conf.relation.FineRelationAbsentException;
import com.fr.third.springframework.stereotype.Service;

import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

@Service
public class FinePathServiceImpl implements FinePathService {

    @Override
    public void modifyPathStatus(UserAuthority authorityUser, SimpleRelationPathBean simpleRelationPathBean) throws FineEngineException {
        FineBusinessRelationPath relationPath = getRelationPath(simpleRelationPathBean);
        if (relationPath == null) {
            return;
        }
        // The single path is wrapped in a one-element list because the cell updates a list of
        // paths; authorityUser is passed so the update runs under that user's rights.
        SpiderCellCreator.getCellProvider().relationPathCell().updateRelationPath(Collections.singletonList(relationPath), authorityUser);
    }

    private FineBusinessRelationPath getRelationPath(SimpleRelationPathBean simpleRelationPathBean) {
        // The stream map keeps list order, so the relations in the built path follow the order of
        // the bean's path; an empty path gives an empty relation list to createPath.
        List<SimpleRelationBean> simpleRelations = simpleRelationPathBean.getPath();
        // For each relation, the base fields become the first field list and the relative fields
        // the second, each copied by id, name, type and transfer name. The base table's name,
        // transfer name and comment come before the relative table's, and the relation type comes
        // last.
        List<FineBusinessRelation> relations = simpleRelations.stream().map(i ->
                RelationVOBuildHelper.createRelation(
                        i.getBase().getFields().stream().map(fieldBean -> new FineBusinessField(fieldBean.getId(),
                                fieldBean.getName(),
                                fieldBean.getType(),
                                fieldBean.getTransferName())).collect(Collectors.toList()),
                        i.getRelative().getFields().stream().map(fieldBean -> new FineBusinessField(fieldBean.getId(),
                                fieldBean.getName(),
                                fieldBean.getType(),
                                fieldBean.getTransferName())).collect(Collectors.toList()),
                        i.getBase().getTableName(),
                        i.getBase().getTransferName(),
                        i.getBase().getComment(),
                        i.getRelative().getTableName(),
                        i.getRelative().getTransferName(),
                        i.getRelative().getComment(),
                        i.getType()
                )).collect(Collectors.toList());
        FineBusinessRelationPath path = RelationVOBuildHelper.createPath(relations);
        // The flag is inverted: a bean with enable true gives pathDisable false, and enable false
        // disables the path.
        path.setPathDisable(!simpleRelationPathBean.isEnable());
        return path;
    }

    @Override
    public SimpleMultiPathBean getSimpleMultiPath(UserAuthority authorityUser) throws FineEngineException {
        // An empty Optional means there is no multi-path view for this user, and it is reported as
        // an absent-relation exception.
        Optional<SimpleMultiPathVO> simpleMultiPathVO = SpiderCellCreator.getCellProvider().relationPathCell().getSimpleMultiPath(authorityUser);
        if (simpleMultiPathVO.isPresent()) {
            return VOToBeanConverter.convertSimpleMultiPathVO(simpleMultiPathVO.get());
        } else {
            throw new FineRelationAbsentException();
        }
    }

}
