package beldetia.marvin.uif.action.support;
