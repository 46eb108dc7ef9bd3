package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.model;

public class Camera {
}
