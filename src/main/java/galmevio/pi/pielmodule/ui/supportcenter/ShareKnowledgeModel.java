package galmevio.pi.pielmodule.ui.supportcenter;

import galmevio.pi.SupportCenterPakage.OtherTab.OtherQuesDataObject;

/**
 * Same fields and accessors as OtherQuesDataObject; ShareKnowledgeActivity fills it through the
 * setters.
 */
public class ShareKnowledgeModel extends OtherQuesDataObject {

    public ShareKnowledgeModel() {
        super(null, null, null, null, null, null, null);
    }
}
